/*
 * Builds Bundles for the Tencent QQ SDK's shareToQQ and sends them from the Context passed to the
 * constructor. Every method sets req_type to 1 and fills in a title, summary and target address.
 * The fixed-text methods report back to a new BaseUiListener, while the custom share takes the
 * caller's listener and leaves out blank fields.
 */
package com.cf88.community.treasure.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQUtil {
	/**
	 * Must be an Activity, since each share method casts it and a plain Context would throw
	 * ClassCastException.
	 */
	Context context;

	public QQUtil(Context context) {
		this.context = context;
	}

	public void share(Tencent mTencent, String tjCode) {
		Bundle params = new Bundle();
		BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.ic_logo);
		params.putInt("req_type", 1);
		params.putString("title", "推荐使用e社区");// 分享的标题。
		params.putString(
				"summary",
				"e社区，智慧创造美好生活，快来使用吧！");// 分享的消息摘要。
		// The recommendation code is sent as the invite query parameter, so code "A1" gives
		// Config.WX_URL + "?invite=A1"; without a code the plain address is sent.
		params.putString("targetUrl", tjCode == null ? Config.WX_URL : Config.WX_URL + "?invite="
				+ tjCode);// 这条分享消息被好友点击后的跳转URL。
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
	}

	/**
	 * 提供个自定义的分享，所有的参数都是在调用的时候传进来的，为空的参数不放入。
	 */
	public void share(Tencent mTencent, String title,
			String summary, String targetUrl, String imageUrl,
			String appName,IUiListener iUiListener) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// When StringUtils.isNull flags a value, its key is left out of the Bundle instead of
		// being set.
		if (!StringUtils.isNull(title))
			params.putString("title", title);
		if (!StringUtils.isNull(summary))
			params.putString("summary", summary);
		if (!StringUtils.isNull(targetUrl))
			params.putString("targetUrl", targetUrl);
		if (!StringUtils.isNull(imageUrl))
			params.putString("imageUrl", imageUrl);
		if (!StringUtils.isNull(appName))
			params.putString("appName", appName);
		mTencent.shareToQQ((Activity) context, params, iUiListener);
	}

	/**
	 * The caller's content becomes the summary, and the target is the plain Config.WX_URL with no
	 * invite code.
	 */
	public void sendReq(Tencent mTencent, String content) {
		Bundle params = new Bundle();
		BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.ic_logo);
		params.putInt("req_type", 1);
		params.putString("title", "e社区邻居分享");// 分享的标题。
		params.putString("summary", content);// 分享的消息摘要。
		params.putString("targetUrl", Config.WX_URL);// 这条分享消息被好友点击后的跳转URL。
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
	}

	public void sendNewsReq(Tencent mTencent, String title, String content,
			String page) {
		Bundle params = new Bundle();
		BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.ic_logo);
		params.putInt("req_type", 1);
		// A title of "Pizza" gives "e社区-Pizza推荐", and a null title gives "e社区-null推荐".
		params.putString("title", "e社区-" + title + "推荐");// 分享的标题。
		params.putString("summary", content);// 分享的消息摘要。
		// page "p" becomes "p?isbrowser=yes". The suffix is always added as is, whatever page
		// already holds.
		params.putString("targetUrl", page + "?isbrowser=yes");// 这条分享消息被好友点击后的跳转URL。
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
	}

}
