/*
 * Binds a room to the user's current community: the user enters a room number, a property fee and
 * a parking fee. The room field's hint shows the community's room format, taken from
 * communityManager. Submitting checks that all three fields are filled and posts the add-room
 * request. A successful reply opens the room list and closes this screen, and a failed one shows
 * the server message.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.AddMyroomReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.bean.Community;

public class RoomAddActivty extends BaseActivity {

	TextView commitView, yzView,cityNameView;
	EditText comRoomNumEt, comWyfEt, comTcfEt;
	String comRoomNum, comWyf, comTcf;

	private final int ADD_MYROOM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_myroom);

		initView();
	}

	private void initView() {
		yzView = (TextView) findViewById(R.id.textView_yzrz);

		comRoomNumEt = (EditText) findViewById(R.id.add_myroom_room_text);
		comWyfEt = (EditText) findViewById(R.id.add_myroom_wyf_text);
		comTcfEt = (EditText) findViewById(R.id.add_myroom_tcf_text);
		commitView = (TextView) findViewById(R.id.add_myroom_commit_btn);
		// Passing `this` as the listener works because BaseActivity is a View.OnClickListener;
		// onClick below handles the commit button.
		commitView.setOnClickListener(this);
		
		setTitle("绑定物业");
		yzView.setText(communityManager.getCommunityName());
		//EditText format hint
		Community community = communityManager.getCommunityInfo();
		String roomFormat = community.room_format;
		String roomHintStr = "请填写您的房号（格式：" + roomFormat + "）";
		comRoomNumEt.setHint(roomHintStr);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_myroom_commit_btn:
			if (checkInfo()) {
				doAddRoom();
			}
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ADD_MYROOM:
			CommonResult result = (CommonResult) msg.obj;
			if (result.isSuccess()) {
				Intent intent = new Intent(this, MyRoomListActivity.class);
				startActivity(intent);
				finish();
			} else {
				showToast(result.getMsg());
			}
			break;
		}

	}

	/**
	 * Uses the values captured by checkInfo, so it must run after a successful check.
	 */
	private void doAddRoom() {
		AddMyroomReq addMyroomReq = new AddMyroomReq();
		addMyroomReq.room = comRoomNum;
		addMyroomReq.manage_price = comWyf;
		addMyroomReq.park_price = comTcf;
		mDataBusiness.addMyRoom(handler, ADD_MYROOM, addMyroomReq);
	}

	/**
	 * All three fields are required; only the first missing one is reported.
	 */
	private boolean checkInfo() {
		boolean isCanCommit = true;
		comRoomNum = StringUtils.getEdText(comRoomNumEt);
		comWyf = StringUtils.getEdText(comWyfEt);
		comTcf = StringUtils.getEdText(comTcfEt);

		if (StringUtils.isNull(comRoomNum)) {
			isCanCommit = false;
			showToast("请输入房号");
		} else if (StringUtils.isNull(comWyf)) {
			isCanCommit = false;
			showToast("请输入物业费");
		} else if (StringUtils.isNull(comTcf)) {
			isCanCommit = false;
			showToast("请输入停车费");
		}
		return isCanCommit;
	}

}
