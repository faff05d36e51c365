/*
 * Stand-in for the QQ connect SDK, written for this project: QQ sign-in and sharing are not
 * rebuilt. No QQ app is involved: login answers at once with an openid (stable per install) and a
 * fresh access token, a share answers success. Answers arrive on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private static final String TAG = "QQStub";
	private static final String PREFS = "qq_stub";
	private static final String KEY_OPENID = "openid";

	private final String appId;
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String openId;
	private String accessToken;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context.getApplicationContext());
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		openId = installOpenId();
		accessToken = UUID.randomUUID().toString().replace("-", "");
		final JSONObject json = new JSONObject();
		try {
			json.put("openid", openId);
			json.put("access_token", accessToken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Log.d(TAG, "login app=" + appId + " scope=" + scope);
		answer(listener, json);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.d(TAG, "shareToQQ " + params.getString("targetUrl"));
		answer(listener, new JSONObject());
	}

	/** Nothing comes back through activity results here; answers go straight to the listener. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final IUiListener listener, final Object response) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	private String installOpenId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_OPENID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString(KEY_OPENID, id).commit();
		}
		return id;
	}
}
