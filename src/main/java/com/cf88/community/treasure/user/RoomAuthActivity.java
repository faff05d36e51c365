/*
 * Verifies the owner of one room, which arrives as a MyRoomListInfo extra under ROOM_INFO. The
 * user enters a real name and an ID card number. A search button opens SearchRoomActivity, and the
 * name it returns fills the room-number field. Submitting sends the name, ID number and the room's
 * id and room value from the extra. Success refreshes the user center and closes the screen.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.MyRoomsInfo;
import com.cf88.community.treasure.request.AuthMyroomReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

public class RoomAuthActivity extends BaseActivity implements View.OnClickListener {

	TextView commitView, titleView, leftLastView, yzrzView;

	ImageView searchRoomView;
	EditText nameView, idCardView;

	String realName;
	String idCard;

	private final int DO_ROOM_AUTH = 1;
	private final int AUTH_MY_ROOM = 2;

	public static final String ROOM_INFO = "roomInfo";

	EditText roomNumView;
	UserInfo userInfo;

	MyRoomsInfo.MyRoomListInfo roomInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roomauth);

		// The room extra must be read before initView, which uses roomInfo for the heading text.
		roomInfo = (MyRoomsInfo.MyRoomListInfo) getIntent().getSerializableExtra(ROOM_INFO);

		initView();
	}

	private void initView() {

		titleView = (TextView) findViewById(R.id.menu_title);

		titleView.setText("业主验证");

		yzrzView = (TextView) findViewById(R.id.textView_yzrz);
		yzrzView.setText("[" + communityManager.getCommunityName() + roomInfo.getRoom() + "]业主验证");

		nameView = (EditText) findViewById(R.id.roomauth_name_text);
		idCardView = (EditText) findViewById(R.id.roomauth_idcard_text);

		roomNumView = (EditText) findViewById(R.id.roomauth_roomnum_text);
		commitView = (TextView) findViewById(R.id.roomauth_commit_btn);
		searchRoomView = (ImageView) findViewById(R.id.roomauth_searchbtn);

		commitView.setOnClickListener(this);
		searchRoomView.setOnClickListener(this);
	}

	/**
	 * Prefills the name field from the stored user info when its verify_type is "2".
	 */
	private void initViewData() {
		if (application.getUserInfoData() != null) {
			userInfo = application.getUserInfoData().userInfo;
		}
		if (userInfo != null) {
			if (userInfo.verify_type.equals("2")) {//已经实名认证过
				nameView.setText(userInfo.realname);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roomauth_searchbtn:
			Intent intent = new Intent(RoomAuthActivity.this, SearchRoomActivity.class);
			// Request code 1; onActivityResult acts on the result code only.
			startActivityForResult(intent, 1);
			break;
		case R.id.roomauth_commit_btn:
			if (checkroomauthInfo()) {
				doroomauth();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The search screen returns the selected room under the "name" extra; cancelled
			// results leave the field unchanged.
			String name = data.getStringExtra("name");
			roomNumView.setText(name);
		}
	}

	private void doroomauth() {
		AuthMyroomReq authSearchReq = new AuthMyroomReq();
		authSearchReq.name = realName;

		authSearchReq.certifyNo = idCard;

		// The room id and room value come from the room passed in the intent, not from the
		// roomNumView text.
		authSearchReq.propertyId = roomInfo.getId();
		authSearchReq.room = roomInfo.getRoom();
		mDataBusiness.authMyRoom(handler, AUTH_MY_ROOM, authSearchReq);

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case AUTH_MY_ROOM:
			checkRoomauthResult((CommonResult) msg.obj);
			break;
		}
	}

	/**
	 * Name and ID number are both required; the first empty one is reported and the request is not
	 * sent.
	 */
	private boolean checkroomauthInfo() {
		boolean isGoonRegist = true;
		realName = nameView.getText().toString().trim();
		idCard = idCardView.getText().toString().trim();

		if (StringUtils.isNull(realName)) {
			showToast(this, "请输入姓名");
			isGoonRegist = false;
		} else if (StringUtils.isNull(idCard)) {
			showToast(this, "请输入身份证号码");
			isGoonRegist = false;
		}

		return isGoonRegist;
	}

	/**
	 * Used after a successful verification to refresh the user-center data through mDataBusiness.
	 */
	UcenterUtil ucenterUtil = new UcenterUtil();

	private boolean checkRoomauthResult(CommonResult result) {
		boolean isRoomauthSuccess = false;
		Logger.d("checkroomauthResult-isSuccess:" + result.isSuccess());
		// On success the user center is refreshed and the screen closes; otherwise the server
		// message is shown and the user stays on this screen.
		if (result.isSuccess()) {
			isRoomauthSuccess = true;
			showToast(this, "验证成功");
			ucenterUtil.refreshUcenter(mDataBusiness);
			finish();
		} else {
			showToast(this, result.getMsg());
		}
		return isRoomauthSuccess;
	}
}
