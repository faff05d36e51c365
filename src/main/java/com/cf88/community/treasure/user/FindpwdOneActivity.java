/*
 * First step of password recovery. find_type from the intent, 0 by default, sets both the title
 * and the SMS code type: 0 for the login password, 1 for the transaction password. After the phone
 * number is checked, a code is requested. On success the number and type go on to
 * FindpwdTwoActivity. Error "-1004" opens a dialog offering registration, and its buttons are
 * handled in onClick.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.request.PhoneCodeRequest;
import com.cf88.community.treasure.util.StringUtils;

public class FindpwdOneActivity extends BaseActivity implements View.OnClickListener {

	private final int FIND_PWD=1;
	TextView phonenumView;
	TextView sendCodeView;
	String phoneNo;
	int findType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initView();
		getData();
	}
	
	private void initView() {
		titleView=(TextView)findViewById(R.id.menu_title);
		phonenumView=(TextView)findViewById(R.id.findpwd1_phonenum_text);
		sendCodeView=(TextView)findViewById(R.id.findpwd1_sendcode_btn);
		sendCodeView.setOnClickListener(this);
	}
	
	private void getData() {
		findType=getIntent().getIntExtra("find_type", 0);
		showData();
	}
	
	private void showData() {
		switch (findType) {
		case 0:
			titleView.setText("找回登录密码");
			break;
		case 1:
			titleView.setText("找回交易密码");
			break;
		}
	}
	
	private void getIdentifyCode(){
		PhoneCodeRequest phoneCodeRequest=new PhoneCodeRequest();
		phoneCodeRequest.tel=phoneNo;
		// A find_type other than 0 or 1 leaves the request type unset.
		switch (findType) {
		case 0:
			phoneCodeRequest.type="forgetPwd";
			break;
		case 1:
			phoneCodeRequest.type="forgetTransPwd";
			break;
		}
		mDataBusiness.getIdentifyCode(handler, FIND_PWD, phoneCodeRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd1_sendcode_btn:
			if(checkPhoneInfo()){
				getIdentifyCode();	
			}
			break;
		// The confirm button of the dialog shown for "-1004" leads to RegistTwoActivity.
		case R.id.input_ifdo_confirm:
			dismissIfdoDialog();
			gotoActivity(this, RegistTwoActivity.class);
			finish();
			break;
		case R.id.input_ifdo_cancel:
			dismissIfdoDialog();
			break;	
		}	
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case FIND_PWD:
			PhoneCodeResult result=(PhoneCodeResult)msg.obj;
			if(result.isSuccess()){
				Intent intent=new Intent(this,FindpwdTwoActivity.class);
				intent.putExtra("phoneNo", phoneNo);
				intent.putExtra("find_type", findType);
				startActivity(intent);
				finish();
			}else{
				if(result.getErrorCode().equals("-1004")){
					showIfdoDialog("手机号未注册, "+"是否需要现在注册?");
				}else{
					showToast(this, result.getMsg());
				}
			}
			break;
		}
	}
	
	/**
	 * Also stores the trimmed number in phoneNo, which getIdentifyCode and the success branch of
	 * handleMsg read. It must therefore run before them.
	 */
	private boolean checkPhoneInfo() {
		phoneNo=phonenumView.getText().toString().trim();
		boolean flag=false;
		if(StringUtils.isNull(phoneNo)){
			showToast(this, "请输入手机号");
		}else if(StringUtils.isMobileNO(phoneNo)){
			flag=true;
		}else{
			showToast(this, "请输入正确的手机号");
		}
		return flag;
	}
	
}
