/*
 * Receives Tencent IUiListener callbacks and forwards only a JSONObject completion result to the
 * overridable doComplete. Errors and cancels end with no action.
 */
package com.cf88.community.treasure.util;

import org.json.JSONObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享的结果监听。分享结果不需要处理：完成时把JSONObject结果交给doComplete(默认不做事)，
 * 出错和取消都忽略。BaseActivity中同名的内部类用于QQ登录，在doComplete里取token。
 */
public class BaseUiListener implements IUiListener {

	protected void doComplete(JSONObject jsonObject) {
	}

	@Override
	public void onComplete(Object response) {
		if (response instanceof JSONObject) {
			doComplete((JSONObject) response);
		}
	}

	@Override
	public void onError(UiError uiError) {
	}

	@Override
	public void onCancel() {
	}
}
