/*
 * Collects a reply to a neighbourhood post and submits it with the post id from the launching
 * intent's "id" extra and the current user id. Empty or whitespace-only text is rejected before
 * any request. On success it toasts any points earned, broadcasts "refreshNeighbor" so that open
 * post lists reload, and closes.
 */
package com.cf88.community.treasure.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AddThemeReplyResult;
import com.cf88.community.treasure.request.AddThemeReplyReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.YouMengUtils;

public class NeighborDetailReplyActivity extends BaseActivity {

	String theme_id;

	EditText replayContentView;
	private TextView replyView, commitView;

	private final int ADD_NEIGHBOR_INFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_detail_add);
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("回复");
		setRightText("提交");
		commitView = (TextView) findViewById(R.id.commit_btn);

		replayContentView = (EditText) findViewById(R.id.neighborreply_edittext);
		// The layout's own commit button is hidden; the title bar's right text is the visible
		// submit control.
		commitView.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once, so the id always comes from the intent currently
		// set.
		theme_id = getIntent().getStringExtra("id");
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ADD_NEIGHBOR_INFO:
			checkCompSuggResult((AddThemeReplyResult) msg.obj);
			break;
		}
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);

		// Both submit paths validate first; nothing is sent while the trimmed text is empty.
		if (checkReplyView()) {
			doInfoCommit();
		}
	}

	private void doInfoCommit() {
		YouMengUtils.onEvent(NeighborDetailReplyActivity.this, "300_hf");
		String replyContent = replayContentView.getText().toString().trim();
		AddThemeReplyReq request = new AddThemeReplyReq();
		request.cid = theme_id;
		request.member_id = application.getUid();
		request.content = replyContent;
		mDataBusiness.addNeighborReplyInfo(handler, ADD_NEIGHBOR_INFO, request);

	}

	private void checkCompSuggResult(AddThemeReplyResult result) {
		if (result.isSuccess()) {
			if (!StringUtils.isNull(result.getData().getPoints())) {
				// Points arrive as a string; "5" shows the success toast with the points added,
				// "0" or a negative number shows the plain success toast.
				int points = Integer.parseInt(result.getData().getPoints());
				if (points > 0) {
					showToast("回复成功,e币+" + points);
				} else {
					showToast(NeighborDetailReplyActivity.this, "回复成功");
				}
			} else {
				showToast(NeighborDetailReplyActivity.this, "回复成功");
			}
			// The broadcast is sent before finish so that the list screens can refresh.
			Intent intent = new Intent();
			intent.setAction("refreshNeighbor");
			sendBroadcast(intent);
			finish();
		} else {
			showToast(NeighborDetailReplyActivity.this, result.getMsg());
		}
	}

	public void doCommit(View v) {
		if (checkReplyView()) {
			doInfoCommit();
		}
	}
	
	private boolean checkReplyView(){
		// The text is trimmed here and again in doInfoCommit, so what is checked matches what is
		// sent.
		String replyContent = replayContentView.getText().toString().trim();
		boolean valid = true;
		if (StringUtils.isNull(replyContent)) {
			valid = false;
			showToast(NeighborDetailReplyActivity.this, "请输入回复内容");
		}
		return valid;
	}
}
