/*
 * Collects a like or unlike choice plus review text for the item named by the "id" and "type"
 * intent extras, then submits it. Clicking the commit view first runs checkReview, which trims the
 * text and stores it in reviewContent. Only when that text is non-empty does doReview build an
 * AddReviewReq and pass it to mDataBusiness with the ADD_REVIEW code. The reply comes back through
 * handleMsg, which closes the screen on success or toasts the server message otherwise.
 */
package com.cf88.community.treasure.vaservice.education;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.education.AddReviewReq;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 新增评价
 *
 */
public class AddEvaluationActivity extends BaseActivity{
	private RadioGroup radioGroup;
	EditText evalEditText;
	TextView commitView;
	/**
	 * Set only by checkReview; doReview reads this field rather than the edit text, so checkReview
	 * must run first.
	 */
	String reviewContent;
	String id,type;
	/**
	 * Request code sent with the call and matched against msg.what in handleMsg.
	 */
	private final int ADD_REVIEW = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_evaluation);
		initView();
		id = this.getIntent().getStringExtra("id");
		type = this.getIntent().getStringExtra("type");
	}


	private void initView() {
		setTitle("新增评价");

		radioGroup = (RadioGroup) findViewById(R.id.query_type);
		evalEditText = (EditText) findViewById(R.id.editText_review);
		commitView = (TextView) findViewById(R.id.review_commit_view);
		// The activity itself is the listener; onClick dispatches on the clicked view's id.
		commitView.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void doReview(){
		AddReviewReq addReviewReq =new AddReviewReq();
		addReviewReq.id = id;
		addReviewReq.type = type;
		// If neither radio button is checked, the default branch leaves act unset on the request.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.query_good_review:
			addReviewReq.act="like";
			break;
		case R.id.query_bad_review:
			addReviewReq.act="unlike";
			break;
		default:
			break;
		}
		addReviewReq.content = reviewContent;
		mDataBusiness.addReview(handler, ADD_REVIEW, addReviewReq);
	}


	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ADD_REVIEW:
			// The cast assumes the ADD_REVIEW reply always carries a CommonResult.
			CommonResult commonResult = (CommonResult) msg.obj;
			if(commonResult.isSuccess()){
				showToast("评价成功");
				finish();
			}else{
				showToast(commonResult.getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 验证评论是否有内容
	 */
	private boolean checkReview(){
		boolean flag=true;
		reviewContent = evalEditText.getText().toString().trim();
		if(StringUtils.isNull(reviewContent)){
			showToast("请填写评价");
			// flag is still true here, so this returns false and blocks doReview when
			// StringUtils.isNull reports the trimmed text as empty.
			return !flag;
		}
		return flag;
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.review_commit_view:
			if(checkReview()){
				doReview();
			}
			break;

		default:
			break;
		}
	}

}
