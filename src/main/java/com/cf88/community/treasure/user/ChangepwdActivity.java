/*
 * Changes either the login password or the transaction password, chosen by the change_type intent
 * extra (0 or 1, default 0). After local checks, the old and new values are MD5-hashed with
 * StringUtils.getMD5 and sent through mDataBusiness.changeUserInfo with a message code that
 * handleMsg routes to doChangeResult. A login-password change marks the user logged out and opens
 * LoginActivity, while a transaction-password change just closes the screen.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.InfoChangeResult;
import com.cf88.community.treasure.request.ChangePasswordReq;
import com.cf88.community.treasure.request.ChangeTranspwdReq;
import com.cf88.community.treasure.util.StringUtils;

/**
 * 修改密码界面
 */
public class ChangepwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key whose int value picks between change_pwd_type and change_transpwd_type.
	 */
	public static final String change_type = "change_type";
	/** 修改登录密码 */
	public static final int change_pwd_type = 0;
	/** 修改交易密码 */
	public static final int change_transpwd_type = 1;

	TextView titleView;
	TextView oldpwdView;
	TextView newpwdView;
	TextView sure_newpwdView;
	TextView commitView;
	int changeType;

	String oldpwd;
	String newpwd;
	String newpwd_sure;
	
	TextView othernumView;
	
	/**
	 * Message codes that tell handleMsg which kind of change a response belongs to.
	 */
	private final int CHANGE_PWD = 0x01;
	private final int CHANGE_TRANS_PWD = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// initView must run before getData, because showData writes to titleView.
		initView();
		getData();
	}

	private void initView() {

		titleView = (TextView) findViewById(R.id.menu_title);
		
		oldpwdView = (TextView) findViewById(R.id.changepwd_oldpwd_text);
		newpwdView = (TextView) findViewById(R.id.changepwd_newpwd_text);
		sure_newpwdView = (TextView) findViewById(R.id.changepwd_pwdsure_text);
		commitView = (TextView)findViewById(R.id.changepwd_commit_btn);
		commitView.setOnClickListener(this);
	}

	private void getData() {
		changeType = getIntent().getIntExtra(change_type, 0);
		showData();
	}

	private void showData() {
		// Any value other than 0 or 1 leaves the title unset, and onClick then sends no request,
		// because its inner switch matches no case.
		switch (changeType) {
		case change_pwd_type:
			titleView.setText("修改登录密码");
			break;
		case change_transpwd_type:
			titleView.setText("修改交易密码");
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case CHANGE_PWD:
				doChangeResult((InfoChangeResult) msg.obj, CHANGE_PWD);
				break;
			case CHANGE_TRANS_PWD:
				doChangeResult((InfoChangeResult) msg.obj, CHANGE_TRANS_PWD);
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.changepwd_commit_btn:
				if (checkPwdInfo()) {
					switch (changeType) {
					case change_pwd_type:
						ChangePasswordReq req1 = new ChangePasswordReq();
						// Only MD5 hashes of the old and new values are sent; the plain text stays
						// in this activity's fields.
						req1.oldpwd = StringUtils.getMD5(oldpwd);
						req1.password = StringUtils.getMD5(newpwd);
						mDataBusiness.changeUserInfo(handler, CHANGE_PWD, req1);
						break;
					case change_transpwd_type:
						ChangeTranspwdReq req2 = new ChangeTranspwdReq();
						req2.old_transpwd = StringUtils.getMD5(oldpwd);
						req2.transpwd = StringUtils.getMD5(newpwd);
			            mDataBusiness.changeUserInfo(handler, CHANGE_TRANS_PWD, req2);
						break;
					}
				}
				break;
		}
	}

	private boolean checkPwdInfo() {
		// Inputs are trimmed, so leading or trailing spaces never become part of a password.
		oldpwd = oldpwdView.getText().toString().trim();
		newpwd = newpwdView.getText().toString().trim();
		newpwd_sure = sure_newpwdView.getText().toString().trim();
		if (StringUtils.isNull(oldpwd)) {
			showToast(ChangepwdActivity.this, "请输入原密码");
			return false;
		}
		if (StringUtils.isNull(newpwd)) {
			showToast(ChangepwdActivity.this, "请输入密码");
			return false;
		}
		
		if (StringUtils.isNull(newpwd_sure)) {
			showToast(ChangepwdActivity.this, "请输入确认密码");
			return false;
		}
		// Only the new password's length is checked, after trimming: for example "12345" is
		// rejected, while anything of 6 to 16 characters passes. The confirmation must then match
		// it exactly.
		if(newpwd.length()<6||this.newpwd.length()>16) {
			showToast(ChangepwdActivity.this, "密码长度需为6-16位");
			return false;
		}
		if(!newpwd.equals(newpwd_sure)) {
			showToast(ChangepwdActivity.this, "密码和确认密码不一致，请重新输入");
			// On a mismatch both new-password fields are cleared, while the old password is kept.
			newpwdView.setText("");
			sure_newpwdView.setText("");
			return false;
		}
		return true;
	}

	private void doChangeResult(InfoChangeResult result, int code) {
		// A null result is treated as a failed request and shows a generic failure toast.
		if (result == null) {
			showToast(ChangepwdActivity.this, "修改失败");
		} else {
			switch(code) {
				case CHANGE_PWD:
					if (result.isSuccess()) {
						showToast(ChangepwdActivity.this, "修改成功,请重新登录");
						// 修改登录密码后需重新登录
						application.setLogin(false);
						// The user is sent to LoginActivity and this screen is finished, so back
						// does not return here.
						gotoActivity(ChangepwdActivity.this, LoginActivity.class);
						finish();
					} else {
						showToast(ChangepwdActivity.this, result.getMsg());
					}

					break;
				case CHANGE_TRANS_PWD:
					if (result.isSuccess()) {
						showToast(ChangepwdActivity.this, "修改交易密码成功");
						finish();
					} else {
						showToast(ChangepwdActivity.this, result.getMsg());
					}
					break;
			}
		}
	}
}
