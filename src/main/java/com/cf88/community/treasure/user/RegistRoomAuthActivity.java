/*
 * Room-number verification form. On open it prefills the name when the stored user has verify_type
 * "2" and shows the current community's room_format as an input example. Submitting checks that
 * name, ID card and room are non-empty, then sends them with the community id through
 * mDataBusiness; the reply comes back to handleMsg under DO_ROOM_AUTH. Success shows a toast and
 * opens LoginActivity with "fromAc" set to MainActivity's simple class name; failure shows the
 * server message.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.RoomAuthReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.bean.Community;

public class RegistRoomAuthActivity extends BaseActivity implements View.OnClickListener{
	TextView titleView;
	TextView leftLastView;
	EditText nameView;
	EditText idCardView;
	EditText roomNumView;
	TextView roomauthView;
	TextView commitView;
	String realName;
	String idCard;
	String roomNum;
	UserInfo userInfo;
	/**
	 * Message code that ties the room request to its branch in handleMsg.
	 */
	private final int DO_ROOM_AUTH=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roomauth);
		initView();
		initViewData();
	}


	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("房号认证");
		nameView = (EditText) findViewById(R.id.roomauth_name_text);
		idCardView = (EditText) findViewById(R.id.roomauth_idcard_text);
		roomNumView = (EditText) findViewById(R.id.roomauth_roomnum_text);
		roomauthView = (TextView) findViewById(R.id.roomauth_info);
		commitView = (TextView) findViewById(R.id.roomauth_commit_btn);
		commitView.setOnClickListener(this);
	}

	private void initViewData(){
		// With no stored user data userInfo stays null and the name prefill below is skipped.
		if (application.getUserInfoData()!=null)
			userInfo = application.getUserInfoData().userInfo;
		if(userInfo!=null&&userInfo.verify_type.equals("2")){
			nameView.setText(userInfo.realname);
		}
		
		// The community's room_format is placed inside a fixed sentence as the example the user
		// should follow.
		Community community = communityManager.getCommunityInfo();
		String roomInfo = "房间输入示例："+community.room_format+"，请按此格式输入您的房号";
		roomauthView.setText(roomInfo);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.roomauth_commit_btn:
			if(checkroomauthInfo()){
				doroomauth();
			}
			break;

		default:
			break;
		}
	}
	private void doroomauth(){

		RoomAuthReq request = new RoomAuthReq();
		request.realname = realName;
		request.certify_no = idCard;
		request.room = roomNum;
		// The community id comes from the application, not from the form.
		request.community_id = application.getCommunityId();
		// The request runs asynchronously; its result reaches handleMsg later as msg.obj with what
		// equal to DO_ROOM_AUTH.
		mDataBusiness.doRegistRoomAuth(handler, DO_ROOM_AUTH, request);

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case DO_ROOM_AUTH:
			checkRoomauthResult((CommonResult)msg.obj);
			break;

		default:
			break;
		}
	}
	
	private boolean checkroomauthInfo(){
		// Fields are stored before checking, and the first empty one in the order name, ID card,
		// room stops the check; e.g. name filled but ID card blank shows "请输入身份证号码" and the room
		// is not examined.
		realName = nameView.getText().toString().trim();
		idCard = idCardView.getText().toString().trim();
		roomNum = roomNumView.getText().toString().trim();
		Logger.d("realName="+realName);
		if (StringUtils.isNull(realName)) {
			showToast(this,"请输入姓名");
			return false;
		} else if (StringUtils.isNull(idCard)) {
			showToast(this,"请输入身份证号码");
			return false;
		} else if (StringUtils.isNull(roomNum)) {
			showToast(this,"请输入房号");
			return false;
		}
		return true;
	}
	
	private boolean checkRoomauthResult(CommonResult result) {
		// Success opens LoginActivity; any other result shows the server message and returns
		// false.
		Logger.d("checkroomauthResult-isSuccess:"+result.isSuccess());
		if(result.isSuccess()){
			showToast(this, "认证成功");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("fromAc", MainActivity.class.getSimpleName());
			startActivity(intent);
			return true;
		}else{
			showToast(this, result.getMsg());
		}
		return false;
	}
	//认证成功，跳转
	private void goToSuccess(){
		// Passes the title, info and do_info texts that the success screen displays.
		Intent intent = new Intent(this, CommonSuccessActivity.class);
		intent.putExtra("title", "房号认证成功");
		intent.putExtra("info", "现在可享受其它服务");
		intent.putExtra("do_info", "立即体验社区宝");
		startActivity(intent);
	}
}
