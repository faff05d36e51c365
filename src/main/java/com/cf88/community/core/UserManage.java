/*
 * Keeps login state in two places: fields on the application object and SharedPrefUtil storage.
 * saveLoginData copies the user id, name, phone and token key and secret from a login response
 * into them and marks the user as logged in. loginOut nulls the application fields and clears the
 * stored user info. isLogin reads only the application's flag.
 */
package com.cf88.community.core;

import android.content.Context;

import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.jsondata.LoginResult;
import com.cf88.community.treasure.util.SharedPrefUtil;

public class UserManage {

	Context context;
	MyApplication application;

	SharedPrefUtil prefUtil;

	public UserManage(Context context) {
		super();
		this.context = context;
		// The application context must be a MyApplication instance, or this cast throws.
		application = (MyApplication) context.getApplicationContext();
		prefUtil = new SharedPrefUtil(context);
	}

	public boolean isLogin() {
		return application.isLogin();
	}

	public void login(String userName, String pwd) {
	}

	public void saveSignature(String token_secret) {

	}

	public void saveLoginData(LoginResult.LoginResultData result) {
		String uid = result.getInfo().getUid();
		String uname = result.getInfo().get_username();
		application.setUid(uid);
		application.setUserName(uname);
		application.setTel(result.getInfo().getTel());
		application.setLogin(true);

		application.setAuthTokenKey(result.getToken().getKey());
		application.setAuthTokenSecret(result.getToken().getSecret());
		// The phone number is not passed to storage; the third argument is an empty string, so
		// after a restart the phone exists only if set again.
		prefUtil.saveUserInfo(uid, uname, "", result.getToken().getKey(),
				result.getToken().getSecret());

		prefUtil.setLogin(true);
	}

	public void loginOut() {
		application.setLogin(false);

		// Fields are set to null rather than to empty strings, so code reading them after logout
		// must handle null.
		application.setUid(null);
		application.setUserName(null);
		application.setUserPwd(null);
		application.setUserInfoData(null);

		application.setAuthTokenKey(null);
		application.setAuthTokenSecret(null);
		application.setAuthSignature(null);

		prefUtil.setLogin(false);
		prefUtil.clearUserInfo();
	}
}
