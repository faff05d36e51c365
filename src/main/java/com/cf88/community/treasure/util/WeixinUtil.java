/*
 * Builds a WeChat webpage share with a fixed title, description and app-logo thumbnail, then
 * passes it to the supplied IWXAPI.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeixinUtil {
	IWXAPI iwxapi;

	Context context;

	public WeixinUtil(Context context, IWXAPI iwxapi) {
		this.iwxapi = iwxapi;
		this.context = context;
	}

	// flag=0是分享到会话
	// flag=1是分享到朋友圈
	public void sendReq(int flag, String tjCode) {

		// A null code yields Config.WX_URL unchanged, and code "abc" yields WX_URL +
		// "?invite=abc".
		String urlStr = tjCode == null ? Config.WX_URL : Config.WX_URL +"?invite="+tjCode;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = urlStr;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "推荐使用e社区";
		msg.description = "e社区，智慧创造美好生活，快来使用吧！";
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_logo);
		msg.setThumbImage(thumb);
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// Only 0 selects the chat session; 1 and any other value go to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		iwxapi.sendReq(req);
	}

}
