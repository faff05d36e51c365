/*
 * Drives the second registration screen, where the user enters a phone number, a verification
 * code, a password with its confirmation and an optional referral code. "Get code" starts a
 * 60-second countdown thread and requests an SMS code in parallel; the thread and the request
 * callback share the volatile `index` and `interuppt` flags, and `handleMsg` redraws the button
 * from them. Submitting validates the fields and posts a registration request. A successful reply
 * stores the login data, then fetches the user center and, if a community is already chosen, that
 * community's info. The user-center reply decides whether to open city selection or the main
 * screen.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.jsondata.RegistResult;
import com.cf88.community.treasure.request.PhoneCodeRequest;
import com.cf88.community.treasure.request.RegistReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;

public class RegistTwoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * View references bound in initView; `regist2_identicode_get_btn` doubles as the countdown
	 * display, and its text equal to R.string.get_yzm marks "idle".
	 */
	TextView commitView1, titleView, phoneView, identicodeView, pwdView, pwd2View, tjCodeView, regist2_identicode_get_btn;
	/**
	 * Message codes for registration replies; kept distinct from 0, which handleMsg uses for
	 * countdown ticks.
	 */
	private final int DO_REGIST = 1;
	private final int DO_REGIST_GOON = 2;
	public static final int UCENTER = 3;
	public final int GET_COM_INFO = 4;

	String phoneNo;
	String identiCode;
	String password;
	String password2;
	String tjCode;
	/**
	 * Seconds left in the code countdown; volatile because the counting thread decrements it while
	 * the UI thread reads it in handleMsg.
	 */
	private volatile int index = 60;
	final int RESULT_GO_SELECTCOM = 3;
	/**
	 * Keeps the countdown running while true; cleared by onDestroy and by a failed code request,
	 * which ends the thread's loop and resets the button text.
	 */
	volatile boolean interuppt = true;
	/**
	 * The current countdown thread; a thread whose identity no longer matches this field leaves
	 * its loop, so only the newest one keeps ticking.
	 */
	private volatile Thread countThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist2);
		initView();

	}

	@Override
	protected void onDestroy() {
		interuppt = false;
		super.onDestroy();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("注册新用户");
		setRightText("登录");
		phoneView = (TextView) findViewById(R.id.regist_phonenum_text);
		identicodeView = (TextView) findViewById(R.id.regist2_identicode_text);
		regist2_identicode_get_btn = (TextView) findViewById(R.id.regist2_identicode_get_btn);
		pwdView = (TextView) findViewById(R.id.regist2_pwd_text);
		pwd2View = (TextView) findViewById(R.id.regist2_pwd2_text);
		tjCodeView = (TextView) findViewById(R.id.regist2_tjcode_text);
		commitView1 = (TextView) findViewById(R.id.regist2_commit_btn1);

		commitView1.setOnClickListener(this);
		regist2_identicode_get_btn.setOnClickListener(this);

	}

	public void onRightDone(View v) {
		super.onRightDone(v);
		gotoActivity(LoginActivity.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist2_commit_btn1:
			if (checkregistInfo()) {
				doRegist(DO_REGIST);
			}
			break;
		case R.id.regist2_identicode_get_btn:
			if (checkPhoneInfo()) {
				// A new countdown and code request start only when the button shows the idle
				// label, so taps during a running countdown (button showing digits) are ignored.
				if (getString(R.string.get_yzm).equals(regist2_identicode_get_btn.getText().toString())) {
					index = 60;
					interuppt = true;
					dentiCode();
					getIdentifyCode();
				}
			}
			break;
		default:
			break;
		}

	}

	private void dentiCode() {
		countThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass decrements first and then posts tick 0. Starting from 60, the first
				// tick shows 59, and the 60th tick finds index 0 and restores the idle label.
				while (index > 0 && interuppt && countThread == Thread.currentThread()) {
					try {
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
		DataProvider dataProvider = new DataProvider(RegistTwoActivity.this);
		PhoneCodeRequest request = new PhoneCodeRequest();
		request.requestUrl = "v1/user/getCode";
		request.type = "reg";
		request.tel = phoneNo;
		dataProvider.httpPostRequest(request, PhoneCodeResult.class, new DataProvider.ResponseHandlerT<PhoneCodeResult>() {
			@Override
			public void onResponse(PhoneCodeResult phoneRegResult) {
				// Null or unsuccessful replies stop the countdown and restore the idle label so
				// the user can ask again; success leaves the countdown running.
				if (phoneRegResult == null) {
					showToast(RegistTwoActivity.this, "发送验证码失败");
					interuppt = false;
					regist2_identicode_get_btn.setText(getString(R.string.get_yzm));
				} else if (phoneRegResult.isSuccess()) {
					interuppt = true;
				} else {
					interuppt = false;
					regist2_identicode_get_btn.setText(getString(R.string.get_yzm));
					showToast(RegistTwoActivity.this, phoneRegResult.getMsg());
				}
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 0:
			// Either the count reached zero or the countdown was stopped, so the button shows its
			// idle label again.
			if (index == 0 || !interuppt) {
				regist2_identicode_get_btn.setText(getString(R.string.get_yzm));
			} else {
				regist2_identicode_get_btn.setText("" + index);
			}
			break;
		case DO_REGIST:
			RegistResult regist = (RegistResult) msg.obj;
			doRegistResult(regist, DO_REGIST);
			break;
		case DO_REGIST_GOON:
			RegistResult regist2 = (RegistResult) msg.obj;
			doRegistResult(regist2, DO_REGIST_GOON);
			break;
		case UCENTER:
			if (msg.obj != null) {
				UcenterResp ucenterResp = (UcenterResp) msg.obj;
				if (ucenterResp.isSuccess()) {
					// A successful user-center reply is stored on the application, then routing
					// depends on whether a community id is already set.
					application.userInfoData = ucenterResp.data;
					//判断小区是否为空
					if (StringUtils.isNull(application.getCommunityId())) {
						// RESULT_GO_SELECTCOM is 3, the same number as UCENTER, but here it is
						// only compared inside goFinish and never sent as a message code.
						goFinish(RESULT_GO_SELECTCOM);
					} else {
						goFinish(RESULT_OK);
					}

				} else {
					Logger.d(ucenterResp.getMsg());
				}
			}
			break;
		case GET_COM_INFO:
			GetCommunityInfoResp communityInfoResp = (GetCommunityInfoResp) msg.obj;
			if (communityInfoResp != null && communityInfoResp.data != null) {
				saveCommunityInfo(communityInfoResp);
			}

			break;
		}
	}

	private void goFinish(int result) {
		// The install flag is saved on both paths, before either screen is opened.
		sharedPrefUtil.saveInstallInfo(true);
		if (result == RESULT_GO_SELECTCOM) {
			Intent intent = new Intent(RegistTwoActivity.this, CitySelectActivity.class);
			// Tells CitySelectActivity which screen launched it, using this class's simple name.
			intent.putExtra("formRac", RegistTwoActivity.this.getClass().getSimpleName());

			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(RegistTwoActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void saveLoginData(RegistResult.RegistResultData data) {
		String uid = data.getUid();
		// The phone number serves as the stored user name; uid, key and secret come from the
		// registration reply and go to both the application and shared preferences.
		String uname = phoneNo;
		String auth_key = data.getKey();
		String auth_secret = data.getSecret();

		application.setUid(uid);
		application.setUserName(uname);
		application.setLogin(true);
		application.setAuthTokenKey(auth_key);
		application.setAuthTokenSecret(auth_secret);

		sharedPrefUtil.saveUserInfo(uid, uname, "", auth_key, auth_secret);
		sharedPrefUtil.setLogin(true);
	}

	private void saveCommunityInfo(GetCommunityInfoResp communityInfoResp) {
		//保存基本信息
		communityManager.saveCommnuityApInfo(communityInfoResp.data.id,
				communityInfoResp.data.name, communityInfoResp.data.tel, communityInfoResp.data.type,
				communityInfoResp.data.address);
		//保存详细信息
		communityManager.saveCommunityInfo(String.valueOf(communityInfoResp.data.id),
				communityInfoResp.data.name, communityInfoResp.data.tel, communityInfoResp.data.room_format,
				communityInfoResp.data.type, communityInfoResp.data.address);
		communityManager.saveCommunityCoordinateXY(communityInfoResp.data.coordinate_x,
				communityInfoResp.data.coordinate_y);
	}

	private void doRegist(int what) {
		RegistReq registReq = new RegistReq();
		registReq.name = phoneNo;
		// The password is sent through StringUtils.getMD5 rather than as typed.
		registReq.password = StringUtils.getMD5(password);
		registReq.code = StringUtils.isNull(identiCode) ? "123" : identiCode;
		registReq.tel = phoneNo;
		registReq.registration_id = application.getRegistration_id();
		// The referral code is attached only when the user entered one.
		if (!(StringUtils.isNull(tjCode))) {
			registReq.intro = tjCode;
		}

		// `what` becomes the reply's message code, which selects the branch in doRegistResult.
		mDataBusiness.doRegist(handler, what, registReq);
	}

	private void doRegistResult(RegistResult regist, int what) {
		// A null reply gets a generic failure toast and nothing else.
		if (regist == null) {
			showToast(this, "注册失败");
			return;
		}
		switch (what) {
		case DO_REGIST:
			if (regist.isSuccess()) {
				// On success the login data is stored, then the user center is requested; its
				// UCENTER reply does the navigation.
				MainActivity.isLogin = false;
				saveLoginData(regist.getData());
				mDataBusiness.getUserCenter(handler, UCENTER);
				// Community details are fetched only when a community id already exists, so they
				// can be saved through communityManager.
				if (!StringUtils.isNull(application.getCommunityId())) {
					GetCommunityInfoReq communityInfoReq = new GetCommunityInfoReq();
					mDataBusiness.getCommunityInfo(handler, GET_COM_INFO, communityInfoReq);
				}
			} else {
				showToast(this, regist.getMsg());
			}
			break;
		case DO_REGIST_GOON:
			if (regist.isSuccess()) {
				// This branch stores the reply's key and secret as registration credentials, then
				// moves on to RegistThreeActivity.
				saveRgistInfo(regist);
				showToast(this, "注册成功,完善资料");
				gotoActivity(this, RegistThreeActivity.class);
				finish();
			} else {
				showToast(this, regist.getMsg());
			}
			break;
		}

	}

	private void saveRgistInfo(RegistResult regist) {
		application.setRegist_key(regist.getData().getKey());
		application.setRegist_secret(regist.getData().getSecret());
	}

	private boolean checkPhoneInfo() {
		boolean isGoonRegist = true;
		phoneNo = phoneView.getText().toString().trim();
		if (StringUtils.isNull(phoneNo)) {
			showToast(this, "请输入手机号");
			isGoonRegist = false;
		} else if (!StringUtils.isMobileNO(phoneNo)) {
			showToast(this, "请输入正确的手机号");
			isGoonRegist = false;
		}
		return isGoonRegist;
	}

	/**
	 * Reads every field, then reports only the first failed check. For example, password "abc12"
	 * (5 characters) fails the 6–16 length rule, while matching 8-character entries pass.
	 */
	private boolean checkregistInfo() {
		boolean isGoonRegist = true;
		phoneNo = phoneView.getText().toString().trim();
		identiCode = identicodeView.getText().toString().trim();
		password = pwdView.getText().toString().trim();
		password2 = pwd2View.getText().toString().trim();
		tjCode = tjCodeView.getText().toString().trim();
		if (StringUtils.isNull(identiCode)) {
			showToast(this, "请输入验证码");
			isGoonRegist = false;
		} else if (StringUtils.isNull(password)) {
			showToast(this, "请输入密码");
			isGoonRegist = false;
		} else if (StringUtils.isNull(password2)) {
			showToast(this, "请输入确认密码");
			isGoonRegist = false;
		} else if (!(password.length() >= 6 && password.length() <= 16)) {
			showToast(this, "密码长度需为6-16位");
			isGoonRegist = false;
		} else if (!password.equals(password2)) {
			showToast(this, "2次输入密码不一致，请重新输入");
			isGoonRegist = false;
		}

		return isGoonRegist;
	}

}
