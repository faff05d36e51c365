/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sign-in and sharing are not
 * rebuilt. No WeChat app is involved: a sign-in request is answered with a fresh login code of this
 * install's WeChat user ("<openid>.<nonce>", the backend stand-in reads the openid) and a share
 * with success, delivered to <package>.wxapi.WXEntryActivity the way the real app would.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

	private static final String TAG = "WXStub";
	static final String EXTRA_TYPE = "wxstub_resp_type";
	static final String EXTRA_ERR_CODE = "wxstub_err_code";
	static final String EXTRA_CODE = "wxstub_code";
	static final String TYPE_AUTH = "auth";
	static final String TYPE_MESSAGE = "message";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			String pkg = context.getPackageName();
			intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
			if (req instanceof SendAuth.Req) {
				intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
				intent.putExtra(EXTRA_CODE, wechatUser() + "." + UUID.randomUUID().toString().replace("-", ""));
			} else if (req instanceof SendMessageToWX.Req) {
				intent.putExtra(EXTRA_TYPE, TYPE_MESSAGE);
			} else {
				return false;
			}
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			Log.d(TAG, "sendReq " + intent.getStringExtra(EXTRA_TYPE) + " app=" + appId);
			context.startActivity(intent);
			return true;
		}

		/** The WeChat user of this install: the same at each sign-in. */
		private String wechatUser() {
			SharedPreferences prefs = context.getSharedPreferences("wxstub", Context.MODE_PRIVATE);
			String id = prefs.getString("openid", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("openid", id).commit();
			}
			return id;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
			BaseResp resp;
			if (TYPE_AUTH.equals(type)) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
			} else if (TYPE_MESSAGE.equals(type)) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
