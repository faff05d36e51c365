/*
 * Binds a phone number to the account: the user enters a number, requests an SMS code, then
 * submits number and code. Requesting a code starts a 60-second countdown thread that posts
 * message 0 to the handler each second while getIdentifyCode posts to v1/user/getCode. The
 * volatile index and interuppt fields are shared by the countdown thread, the response callback
 * and handleMsg. An optional "type" intent extra replaces the default "bindPhone" type in both
 * requests, and a successful bind refreshes the user center and returns to MainActivity.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.request.BindPhoneReq;
import com.cf88.community.treasure.request.PhoneCodeRequest;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code for the bind response; it differs from 0, which the countdown ticks use.
	 */
	private final int BIND_PHONE = 0x01;
	/** 倒计时的时长 */
	private volatile int index = 60;
	/** 是否继续倒计时 */
	volatile boolean interuppt = true;
	/**
	 * The latest countdown thread; an older loop ends once this field no longer points at it.
	 */
	private volatile Thread countThread;

	TextView titleView;
	
	TextView phoneView;
	TextView identicodeView;
	TextView bindphone_identicode_get_btn;
	TextView commitView1;
	
	private String param_type = null;
	
	String phone;
	String phoneNo;
	String identiCode;
	
	UcenterUtil ucenterUtil = new UcenterUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);


		getIntentData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the countdown loop at its next check, so it stops posting ticks
		// after the screen is gone.
		interuppt = false;
		super.onDestroy();
	}

	private void getIntentData(){
		// May be null; doBind and getIdentifyCode then fall back to "bindPhone".
		param_type = getIntent().getStringExtra("type");
	}
	
	private void initView() {
		
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("绑定手机");
		
		phoneView = (TextView) findViewById(R.id.bindphone_tel_text);
		identicodeView = (TextView) findViewById(R.id.bindphone_identicode_text);
		bindphone_identicode_get_btn = (TextView) findViewById(R.id.bindphone_identicode_get_btn);
		commitView1 = (TextView) findViewById(R.id.bindphone_commit_btn1);
		
		commitView1.setOnClickListener(this);
		bindphone_identicode_get_btn.setOnClickListener(this);
	}

	@Override
	public void onBack(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity with fromAc set to LoginActivity's simple name and code
		// -1, rather than returning to the previous screen, and finishes this one.
		Intent aintent = new Intent(BindPhoneActivity.this,
				MainActivity.class);
		aintent.putExtra("fromAc", LoginActivity.class.getSimpleName());
		aintent.putExtra("code", -1);
		startActivity(aintent);
		finish();
		overridePendingTransition(R.anim.push_main_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.bindphone_identicode_get_btn:
			if (checkPhone()) {
				// A code is requested only while the button shows the get-code label; during a
				// countdown it shows digits, so extra taps are ignored.
				if (getString(R.string.get_yzm).equals(
						bindphone_identicode_get_btn.getText().toString())) {
					// Both values are reset before the thread starts; with index at 0 or the flag
					// false, the new loop would exit at once.
					index = 60;
					interuppt = true;
					dentiCode();
					this.getIdentifyCode();
				}
			}
			break;
		case R.id.bindphone_commit_btn1:
			if(checkregistInfo()){
				doBind();
			}
			break;
		default:
			break;
		}
	}

	private void doBind() {
		BindPhoneReq req = new BindPhoneReq();
		req.tel = phoneNo;
		req.code = identiCode;
		if (StringUtils.isNull(param_type)) {
			req.type = "bindPhone";
		}else {
			req.type = param_type;
		}
		mDataBusiness.bindPhone(handler, BIND_PHONE, req);
	}
	
	/**
	 * 倒数提示再次获取的方法
	 */

	private void dentiCode() {
		countThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The identity check lets a newly started thread replace this one, which then
				// stops at its next pass.
				while (index > 0 && interuppt && countThread == Thread.currentThread()) {
					try {
						// Decrement first, then post: the first tick shows 59 and the last shows
						// 0, which handleMsg turns back into the label.
						index--;
						handler.sendEmptyMessage(0);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		countThread.start();
	}
	
	private void getIdentifyCode() {
		DataProvider provider = new DataProvider(this);
		PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest();
		phoneCodeRequest.requestUrl = "v1/user/getCode";
		if (StringUtils.isNull(param_type)) {
			phoneCodeRequest.type = "bindPhone";
		}else {
			phoneCodeRequest.type = param_type;
		}
		phoneCodeRequest.tel = phoneNo;
		provider.httpPostRequest(phoneCodeRequest, PhoneCodeResult.class,
				new DataProvider.ResponseHandlerT<PhoneCodeResult>() {
					@Override
					public void onResponse(PhoneCodeResult result) {
						// On a null or failed result the flag is cleared, so the countdown stops
						// and the label is restored at once so the user can retry.
						if (result == null) {
							showToast(BindPhoneActivity.this, "发送验证码失败");
							interuppt = false;
							bindphone_identicode_get_btn.setText(getString(R.string.get_yzm));
						} else if (result.isSuccess()) {
							interuppt = true;
						} else {
							interuppt = false;
							bindphone_identicode_get_btn.setText(getString(R.string.get_yzm));
							showToast(BindPhoneActivity.this, result.getMsg());
						}
					}
				});
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 0:
			// Shows the label when time has run out or the countdown was stopped, and otherwise
			// the seconds left, for example "42".
			if (index == 0 || !interuppt) {
				bindphone_identicode_get_btn.setText(getString(R.string.get_yzm));
			} else {
				bindphone_identicode_get_btn.setText(index + "");
			}
			break;
		case BIND_PHONE:
			CommonResult result = (CommonResult) msg.obj;
			if (result != null) {
				doChangeInfoResult(result);
			}
			break;
		
		}
	}
	
	private void goFinish(int resultCode) {
	}

	public void doChangeInfoResult(CommonResult result) {
		if (result.isSuccess()) {
			showToast(BindPhoneActivity.this, "修改成功");
			// The user center is refreshed before leaving, so other screens can pick up the new
			// binding.
			ucenterUtil.refreshUcenter(mDataBusiness);
			onBackPressed();
		} else {
			showToast(BindPhoneActivity.this, result.getMsg());
		}
	}
	
	private boolean checkPhone() {
		// The trimmed number is kept in phoneNo, which both getIdentifyCode and doBind send; only
		// emptiness is checked here.
		phoneNo = phoneView.getText().toString().trim();
		if (StringUtils.isNull(phoneNo)) {
			showToast(BindPhoneActivity.this, "请输入手机号");
			return false;
		}
		return true;
	}
	
	/***
	 * 检查是否已填写验证码
	 */
	private boolean checkregistInfo() {

		// The trimmed code is stored for doBind; only emptiness is checked, not length or format.
		identiCode = identicodeView.getText().toString().trim();
		if (StringUtils.isNull(identiCode)) {
			showToast(BindPhoneActivity.this, "请输入验证码");
			return false;
		}
		return true;
	}
	
}
