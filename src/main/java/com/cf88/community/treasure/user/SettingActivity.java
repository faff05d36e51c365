/*
 * Settings screen with an about entry and a feedback form. onClick sends the about row to
 * AboutEActvity and the submit button to doFeedBack. doFeedBack checks the text and sends a
 * FeedBackReq through mDataBusiness with this activity's handler. The reply arrives later in
 * handleMsg under DO_FEEDBACK, which reports the outcome.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.FeedBackReq;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 我的->更多：关于e社区、意见反馈
 */
public class SettingActivity extends BaseActivity {

	/**
	 * The what code that tags the feedback reply; it has to differ from any other request code
	 * this activity sends through the handler.
	 */
	private final int DO_FEEDBACK = 1;

	EditText contentView;
	EditText contactView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		setTitle("更多");
		contentView = (EditText) findViewById(R.id.setting_feedback_content);
		contactView = (EditText) findViewById(R.id.setting_feedback_contact);
		findViewById(R.id.setting_about_layout).setOnClickListener(this);
		findViewById(R.id.setting_feedback_commit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Calls BaseActivity's click handling first, then handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_about_layout:
			gotoActivity(AboutEActvity.class);
			break;
		case R.id.setting_feedback_commit_btn:
			doFeedBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交意见反馈，联系方式可不填
	 */
	private void doFeedBack() {
		String content = StringUtils.getEdText(contentView);
		// Empty content stops here, before any request is built.
		if (StringUtils.isNull(content)) {
			showToast("请输入反馈内容");
			return;
		}
		FeedBackReq req = new FeedBackReq();
		req.content = content;
		// Contact is optional and is sent as whatever getEdText returns, possibly empty.
		req.contact = StringUtils.getEdText(contactView);
		mDataBusiness.setStyleText("正在提交...");
		mDataBusiness.doFeedBack(handler, DO_FEEDBACK, req);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case DO_FEEDBACK:
			CommonResult result = (CommonResult) msg.obj;
			// A null obj gets a generic failure toast. Success shows the server message, or a
			// fallback when it is empty. Only success clears the content, so a failed attempt
			// keeps the typed text for another try.
			if (result == null) {
				showToast("提交失败，请稍后再试");
			} else if (result.isSuccess()) {
				showToast(StringUtils.isNull(result.getMsg()) ? "提交成功" : result.getMsg());
				contentView.setText("");
			} else {
				showToast(result.getMsg());
			}
			break;
		default:
			break;
		}
	}
}
