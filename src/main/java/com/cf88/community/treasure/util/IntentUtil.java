/*
 * Starts activities from any Context. It opens a dial screen for a phone number, or starts a
 * target Intent guarded by login and real-name checks that send the user to LoginActivity or
 * NameAuthActivity instead.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;

/**
 * 页面跳转的静态工具，供不继承 BaseActivity/ExBaseFragment 的地方使用。
 */
public class IntentUtil {

	/**
	 * 打开拨号界面并填好号码。ACTION_DIAL 不直接拨出，不需要拨号权限。
	 */
	public static void goToPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
		if (!(context instanceof android.app.Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 与 BaseActivity.gotoActivity(intent, ifNeedLogin, ifNeedAuth) 相同的判断：需要登录而未登录时去
	 * LoginActivity；需要实名认证而 verify_type 不是 "2" 时去 NameAuthActivity；否则打开 intent。
	 */
	public static void gotoActivity(Context context, MyApplication application, Intent intent,
			boolean ifNeedLogin, boolean ifNeedAuth) {
		if (ifNeedLogin) {
			if (application.isLogin) {
				// ifNeedAuth is checked only for logged-in users, so userInfoData and its userInfo
				// must be non-null then. The caller's intent is started unchanged, so from a
				// non-Activity context it must already carry NEW_TASK.
				if (ifNeedAuth && !"2".equals(application.userInfoData.userInfo.verify_type)) {
					Intent i = new Intent();
					i.setClass(context, NameAuthActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					context.startActivity(intent);
				}
			} else {
				Intent i = new Intent();
				i.setClass(context, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else {
			context.startActivity(intent);
		}
	}
}
