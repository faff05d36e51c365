/*
 * First registration step: checks the typed phone number, asks the server for a "reg" verification
 * code and, on success, opens RegistTwoActivity with the number under "phoneNo" and closes itself.
 * The commit button and the right "完成" button share the same check-then-request path. When the
 * server answers "-1003" a confirm dialog offers password recovery; its confirm and cancel buttons
 * are handled in onClick. Back returns to LoginActivity.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.request.PhoneCodeRequest;
import com.cf88.community.treasure.util.StringUtils;

public class RegistOneActivity extends BaseActivity implements View.OnClickListener{
	TextView titleView;
	TextView phonenumView;
	TextView registInfoView;
	TextView commitView;
	/**
	 * Written by checkregistInfo and read by getIdentifyCode, so the check must run before each
	 * request.
	 */
	String phoneNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist1);
		initView();
	}
	
	private void initView(){
		setRightLongLenth();
		setTitle("注册新用户");
		setBackText("登录");
		setRightText("完成");
		phonenumView = (TextView) findViewById(R.id.regist_phonenum_text);
		registInfoView = (TextView) findViewById(R.id.regist_phonenum_info);
		commitView = (TextView) findViewById(R.id.regist1_commit_btn);
		commitView.setOnClickListener(this);
	}

	@Override
	public void onRightDone(View v) {
		// The base handler runs first; validation and the request follow it.
		super.onRightDone(v);
		if(checkregistInfo()){
			getIdentifyCode();
		}
	}

	@Override
	public void onBack(View v) {
		super.onBack(v);
		gotoActivity(LoginActivity.class);
		// Finishing after starting LoginActivity removes this screen from the back stack.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regist1_commit_btn:
			if(checkregistInfo()){
				getIdentifyCode();
			}
			break;
		// Confirm opens FindpwdOneActivity with find_type 0 and closes this screen; cancel only
		// hides the dialog.
		case R.id.input_ifdo_confirm:
			this.dismissIfdoDialog();
			Intent intent = new Intent(this, FindpwdOneActivity.class);
			intent.putExtra("find_type", 0);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.input_ifdo_cancel:
			this.dismissIfdoDialog();
			break;

		default:
			break;
		}
	}
	
	private void getIdentifyCode() {
		DataProvider provider = new DataProvider(this);
		PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest();
		phoneCodeRequest.requestUrl = "v1/user/getCode";
		phoneCodeRequest.type = "reg";
		phoneCodeRequest.tel = phoneNo;
		provider.httpPostRequest(phoneCodeRequest, PhoneCodeResult.class, new  DataProvider.ResponseHandlerT<PhoneCodeResult>() {

			@Override
			public void onResponse(PhoneCodeResult result) {
				// A null result is treated as a failed send.
				if (result == null
						) {
					showToast(RegistOneActivity.this, "发送验证码失败");
				} else {
					if (result.isSuccess()) {
						Intent intent = new Intent(RegistOneActivity.this,
								RegistTwoActivity.class);
						intent.putExtra("phoneNo", phoneNo);
						startActivity(intent);
						finish();
					} else {
						// 手机号已注册
						if(result.getErrorCode().equals("-1003")){
							showIfdoDialog("手机号已注册, 是否需要找回密码?");
						}else {
							showToast(RegistOneActivity.this, result.getMsg());
						}
					}
				}

			}
		});
	}
	
	private boolean checkregistInfo(){
		// Trimming first means input of only spaces becomes "" and gets the "请输入手机号" toast;
		// anything else non-empty must pass isMobileNO.
		phoneNo = phonenumView.getText().toString().trim();
		if (phoneNo == null || phoneNo.equals("")) {
			showToast(RegistOneActivity.this, "请输入手机号");
			return false;
		} else if (!StringUtils.isMobileNO(phoneNo)) {
			showToast(RegistOneActivity.this, "请输入正确的手机号");
			return false;
		} else {
			return true;
		}
	}

}
