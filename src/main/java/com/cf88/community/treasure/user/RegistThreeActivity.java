/*
 * Real-name verification step. The commit button reads the name and ID number, requires both to be
 * non-empty and sends them through mDataBusiness; the reply reaches handleMsg under DO_NAME_AUTH.
 * Success shows a toast, opens SetTranspwdActivity with change_type 1 and finishes this screen;
 * failure shows the server's message.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.NameAuthReq;

public class RegistThreeActivity extends BaseActivity implements View.OnClickListener {
	
	TextView titleView;
	TextView peopleIdView;
	TextView realnameView;
	TextView commitView;
	String realName;
	String idCard;
	/**
	 * Message code that pairs the name request with its branch in handleMsg.
	 */
	private final int DO_NAME_AUTH=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist3);
		initView();
		showData();
	}

	private void showData() {
		
	}

	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("实名认证");
		peopleIdView = (TextView) findViewById(R.id.regist3_ID_text);
		realnameView = (TextView) findViewById(R.id.regist3_realname_text);
		commitView = (TextView) findViewById(R.id.regist3_commit_btn);
		commitView.setOnClickListener(this);
	}
	
	private boolean checkregistInfo(){
		
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regist3_commit_btn:
			if(checkNameAuthInfo()){
				doNameAuth();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case DO_NAME_AUTH:
			// msg.obj is cast to CommonResult for this message code.
			checkNameAuthResult((CommonResult)msg.obj);
			break;

		default:
			break;
		}
	}
	
	private boolean checkNameAuthResult(CommonResult result) {
		Logger.d("checkNameAuthResult-isSuccess:"+result.isSuccess());
		if(result.isSuccess()){
			showToast(this, "实名认证成功");
			Intent intent = new Intent(this, SetTranspwdActivity.class);
			intent.putExtra("change_type", 1);
			startActivity(intent);
			// Finishing here means back from the next screen does not return to this form.
			finish();
			return true;
		}else{
			showToast(this, result.getMsg());
		}
		return false;
	}

	private void doNameAuth(){

		NameAuthReq request = new NameAuthReq();
		request.realname = realName;
		request.certify_no = idCard;
		// Asynchronous; the handler later receives the result with what set to DO_NAME_AUTH.
		mDataBusiness.doRegistNameAuth(handler, DO_NAME_AUTH, request);

	}
	private boolean checkNameAuthInfo() {
		// Only emptiness is checked, name first: a blank name shows "请输入姓名" even if the ID is
		// blank too, and the ID number's format is not validated.
		realName = realnameView.getText().toString().trim();
		idCard = peopleIdView.getText().toString().trim();
		Logger.d("realName="+realName);
		if (realName == null || realName.equals("")) {
			showToast(this,"请输入姓名");
			return false;
		} else if (idCard == null || idCard.equals("")) {
			showToast(this,"请输入身份证号码");
			return false;
		} 
		return true;
	}

}
