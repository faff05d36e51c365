/*
 * Submits the user's real name and ID number for identity verification, or shows them read-only
 * when the user is already verified. The commit button validates both fields and sends the
 * request. On success it chains two more requests: the user center, stored into
 * application.userInfoData, then the basic user info. When the basic info arrives, the screen
 * closes, first opening SetTranspwdActivity if has_set_transpwd is false. Every reply returns
 * through handleMsg keyed by DO_NAME_AUTH, UCENTER and GET_USER_INFO.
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
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.NameAuthReq;
import com.cf88.community.user.response.GetInfoResp;
import com.cf88.community.user.response.UcenterResp;

public class NameAuthActivity extends BaseActivity implements View.OnClickListener {
	private final int DO_NAME_AUTH = 1;
	public static final int UCENTER = 2;
	private final int GET_USER_INFO = 3;
	UserInfo userInfo;
	UserInfo userBasicInfo;
	TextView titleView;
	TextView commitView;
	TextView leftLastView;

	EditText nameView;
	EditText idCardView;
	String realName;
	String idCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nameauth);
		
		initView();
		initViewData();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("实名认证");
		nameView = (EditText) findViewById(R.id.nameauth_name_text);
		idCardView = (EditText) findViewById(R.id.nameauth_idcard_text);
		commitView = (TextView) findViewById(R.id.nameauth_commit_btn);
		commitView.setOnClickListener(this);
	}

	private void initViewData() {
		if(application.getUserInfoData() != null){
			userInfo = application.getUserInfoData().userInfo;
		}
		if (userInfo != null) {
			// A verify_type of "2" locks both fields and hides commit. Any other value shows
			// commit; with no cached user info, the layout's default visibility stays.
			if (userInfo.verify_type.equals("2")) {
				nameView.setText(userInfo.realname);
				idCardView.setText(userInfo.certify_no);
				nameView.setFocusable(false);
				idCardView.setFocusable(false);
				commitView.setVisibility(View.GONE);
			} else {
				commitView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nameauth_commit_btn:
				if (checkNameAuthInfo()) {
					doNameAuth();
				}
			break;
		}
	}


	private void doNameAuth() {
		NameAuthReq request = new NameAuthReq();
		request.realname = realName;
		request.certify_no = idCard;
		mDataBusiness.doNameAuth(handler, DO_NAME_AUTH, request);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case DO_NAME_AUTH:
			checkNameAuthResult((CommonResult) msg.obj);
			break;
		case UCENTER:
			if (msg.obj != null) {
				UcenterResp result = (UcenterResp) msg.obj;
				if (result.isSuccess()) {
					// Saved before GET_USER_INFO is requested, so the application holds the
					// refreshed user center even if that later request fails.
					application.userInfoData = result.data;
					mDataBusiness.getUserInfo(handler, GET_USER_INFO);
				} else {
					showToast(this, result.getMsg());
				}
			}
			break;
		case GET_USER_INFO:
			GetInfoResp infoResp = (GetInfoResp) msg.obj;
			if (infoResp.isSuccess()) {
				userBasicInfo = infoResp.data.userInfo;
				goFinish();
			} else {
				showToast(this, infoResp.getMsg());
			}
			break;
		}
	}
	
	private boolean checkNameAuthInfo() {
		boolean valid = false;
		// Trimming makes whitespace-only input count as empty in the checks below.
		realName = nameView.getText().toString().trim();
		idCard = idCardView.getText().toString().trim();
		// Logs only the lengths of the entered values, not the values themselves.
		Logger.d("realName.length=" + realName.length() + ";idCard.length=" + idCard.length());
		if (realName == null || realName.equals("")) {
			showToast(this, "请输入姓名");
		} else if (idCard == null || idCard.equals("")) {
			showToast(this, "请输入身份证号码");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Shows the result as a toast; on success it starts the UCENTER request that drives the rest
	 * of the chain.
	 */
	private boolean checkNameAuthResult(CommonResult result) {
		boolean success = false;
		Logger.d("checkNameAuthResult-isSuccess:" + result.isSuccess());
		if (result.isSuccess()) {
			showToast(this, "认证成功");
			mDataBusiness.getUserCenter(handler, UCENTER);
			success = true;
		} else {
			showToast(this, result.getMsg());
		}
		return success;
	}

	private void goFinish() {
		// userBasicInfo was set by the GET_USER_INFO reply just before this call; either way the
		// activity finishes.
		if (userBasicInfo.has_set_transpwd) {
			finish();
		} else {
			Intent intent = new Intent(this, SetTranspwdActivity.class);
			startActivity(intent);
			finish();
		}
	}


}
