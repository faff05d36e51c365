/*
 * Second step of password recovery: it reads the recovery kind (login or transaction password) and
 * the phone number from the launching intent, and immediately starts a 60-second countdown on the
 * resend button. From there the user can ask for another SMS code or submit a new password.
 * Requests go through mDataBusiness tagged with a message code, and their replies come back to
 * handleMsg on the activity's handler. The countdown thread posts its ticks to that same handler.
 * The thread and the UI share the index field, and the resend tap is honoured only while the
 * button text equals the get_yzm string.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.request.PhoneCodeRequest;
import com.cf88.community.treasure.request.ResetPwdReq;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 找回密码
 *
 */
public class FindpwdTwoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key whose value is find_loginpwd_type or find_transpwd_type; getData falls back
	 * to login-password recovery when it is absent.
	 */
	public static final String find_type = "find_type";
	/**
	 * Type values sent with PhoneCodeRequest to ask for a login-password or a transaction-password
	 * recovery code.
	 */
	public static final String login_get_code="forgetPwd";
	public static final String trans_get_code = "forgetTransPwd";

	/**
	 * handleMsg switches on FIND_PWD (code-request replies), DO_FIND (reset replies) and
	 * WAIT_CODE_TIME (countdown ticks), so these three must stay distinct.
	 */
	private final int FIND_PWD = 1;
	public static final int find_loginpwd_type = 0;
	private final int FIND_LOGIN_PWD = 1;
	public static final int find_transpwd_type = 1;
	private final int FIDN_TRANS_PWD = 2;
	private final int DO_FIND = 3;

	private final int WAIT_CODE_TIME = 4;

	/**
	 * Type values sent in ResetPwdReq; they differ from the strings used when requesting a code.
	 */
	private final String login_send_type = "login";
	private final String trans_send_type = "trans";

	TextView titleView;
	TextView commitView;
	EditText identicodeView;
	TextView pwdView;
	TextView pwd2View;
	TextView identicode_get_btn;
	
	int findType;
	String phoneNo;
	String identiCode;
	String password;
	String password2;
	
	/**
	 * Seconds left on the countdown; the worker thread decrements it while handleMsg reads it on
	 * the UI thread, and onClick resets it to 60 before each restart.
	 */
	private int index = 60;

	/**
	 * Kept so that onDestroy and the resend path can interrupt the running countdown.
	 */
	private Thread codeThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initView();
		getData();
		// Step one has sent the code already; the button asks for another.
		dentiCode();
	}

	@Override
	protected void onDestroy() {
		// Interrupting makes the sleep throw, and the loop then returns, so no further ticks are
		// posted after the activity is gone.
		if (codeThread != null) {
			codeThread.interrupt();
		}
		super.onDestroy();
	}
	
	private void dentiCode() {
		codeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass decrements before posting, so starting from 60 the button shows 59,
				// 58, … and finally 0 about one second apart; at 0 the loop ends and handleMsg
				// restores the label.
				while(index>0){
					try {
						index--;
						handler.sendEmptyMessage(WAIT_CODE_TIME);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		codeThread.start();
		
	}

	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("找回密码");
		
		identicodeView = (EditText) findViewById(R.id.findpwd2_identicode_text);
		pwdView = (TextView) findViewById(R.id.findpwd2_pwd_text);
		pwd2View = (TextView) findViewById(R.id.findpwd2_pwdsure_text);
		commitView = (TextView) findViewById(R.id.findpwd2_commit_btn1);
		identicode_get_btn=(TextView) findViewById(R.id.findpwd2_identicode_get_btn);
		commitView.setOnClickListener(this);
		identicode_get_btn.setOnClickListener(this);
	}
	
	private void getData() {
		findType = getIntent().getIntExtra(find_type, find_loginpwd_type);
		// The phone number comes from the previous step and is used both for code requests and as
		// the reset username.
		phoneNo = getIntent().getStringExtra("phoneNo");

		showData();

	}

	private void showData() {
		switch (findType) {
		case find_loginpwd_type:
			titleView.setText("找回登录密码");
			break;
		case find_transpwd_type:
			titleView.setText("找回交易密码");
			break;
		
		default:
			break;
		}

	}
	
	/**
	 * 获取验证码
	 */
	private void getIdentifyCode() {
		PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest();
		phoneCodeRequest.tel = phoneNo;
		// Any other findType leaves the request type unset.
		switch (findType) {
		case find_loginpwd_type:
			phoneCodeRequest.type = login_get_code;
			break;
		case find_transpwd_type:
			phoneCodeRequest.type = trans_get_code;
			break;
		default:
			break;
		}
		mDataBusiness.getIdentifyCode(handler, FIND_PWD, phoneCodeRequest);
	}

	@Override
	public void handleMsg(android.os.Message msg) {
		super.handleMsg(msg);
		CommonResult commonResult;
		switch (msg.what) {
		case FIND_PWD://找回密码
			PhoneCodeResult phoneCodeResult = (PhoneCodeResult) msg.obj;// 操作结果对象
			// A null reply is ignored; a successful reply shows nothing because the countdown is
			// already running, so only failures toast the server message.
			if (phoneCodeResult == null) {
				break;
			}
			if (phoneCodeResult.isSuccess()) {
			} else {
				showToast(FindpwdTwoActivity.this, phoneCodeResult.getMsg());
			}
			break;
		case DO_FIND://重置密码
			commonResult = (CommonResult) msg.obj;
			if (commonResult == null) {
				break;
			}
			// On success the activity closes, returning to the screen below it.
			if (commonResult.isSuccess()) {
				showToast(FindpwdTwoActivity.this, "重置成功");
				finish();
			} else {
				showToast(FindpwdTwoActivity.this, commonResult.getMsg());
			}
			break;
		case WAIT_CODE_TIME://验证码倒计时
			// At 0 the button gets back the get_yzm text, which is exactly what onClick compares
			// against to allow a resend.
			if(index == 0){
				identicode_get_btn.setText(getString(R.string.get_yzm));
			}else{
				identicode_get_btn.setText(""+index);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd2_identicode_get_btn://获取验证码
			// While the countdown runs the button shows a number, so taps are ignored; once it is
			// enabled, the old thread is interrupted, index is reset and a fresh countdown starts
			// before the new code is requested.
			if(getString(R.string.get_yzm).equals(identicode_get_btn.getText().toString())){
				codeThread.interrupt();
				index = 60;
				dentiCode();
				getIdentifyCode();
			}
			break;
		case R.id.findpwd2_commit_btn1://提交
			if(checkFindInfo()){
				doFind();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重置密码 
	 */
	private void doFind() {
		ResetPwdReq req = new ResetPwdReq();
		req.code=identiCode;
		// Only the MD5 hash of the password is sent, and the phone number fills both username and
		// tel.
		req.new_pwd=StringUtils.getMD5(password);
		req.username=phoneNo;
		req.tel=phoneNo;
		switch (findType) {
		case find_loginpwd_type:
			req.type = login_send_type;
			break;
		case find_transpwd_type:
			req.type = trans_send_type;
			break;
		default:
			break;
		}
		mDataBusiness.findPwd(handler, DO_FIND, req);
	}
	
	
	/**
	 * 检查找回密码信息
	 */
	private boolean checkFindInfo() {
		boolean flag=false;
		// The trimmed inputs are stored in fields for doFind, and the checks stop at the first
		// failure, so each tap shows at most one toast.
		identiCode=identicodeView.getText().toString().trim();
		password=pwdView.getText().toString().trim();
		password2=pwd2View.getText().toString().trim();
		if(StringUtils.isNull(identiCode)){
			showToast(FindpwdTwoActivity.this, "请输入验证码");
		}
		else if(StringUtils.isNull(password)){
			showToast(FindpwdTwoActivity.this, "请输入密码");
		}
		else if(StringUtils.isNull(password2)){
			showToast(FindpwdTwoActivity.this, "请输入确认密码");
		}
		else if(password.length()<6 || password.length()>20){
		  showToast(FindpwdTwoActivity.this, "密码长度需为6-16位");
		}
		else if(!password.equals(password2)){
			showToast(FindpwdTwoActivity.this, "2次输入密码不一致，请重新输入");
		}else{
			flag =true;
		}
		return flag;
	
	}
	
}
