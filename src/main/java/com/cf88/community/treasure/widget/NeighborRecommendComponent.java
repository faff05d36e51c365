/*
 * Shows a bottom popup for sharing the content text to a WeChat chat, to the WeChat timeline, or
 * through QQ. Call setMsg before the user taps a target, because every share reads content. Also
 * call setShareInteface first: the WeChat and QQ paths call shareSucess right after sending. The
 * callback also fires when a SHARE_BRO broadcast arrives with "success" set to true. That receiver
 * removes itself after the first such broadcast, so call registerBoradcastReceiver again before
 * each share whose result should be heard.
 */
package com.cf88.community.treasure.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.util.QQUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class NeighborRecommendComponent implements OnClickListener {

	ViewPager viewPager;
	Context context;
	protected PopupWindow recommendWindow;
	private ImageView weixinIv;
	private ImageView qqIv;
	private ImageView pyqTv;
	private TextView cancelTv;
	private int mWidthPixels;
	private IWXAPI iwxapi;
	Tencent mTencent;
	QQUtil qqUtil;
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	public NeighborRecommendComponent(Context context,IWXAPI iwxapi){
		this.context = context;
		this.iwxapi = iwxapi;
		qqUtil = new QQUtil(context);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext()); 
		View view = initRecommendComponent();
		int wd = getDpSize(170);
		// The popup is 170 dp tall, converted to pixels; at density 2.0 that is 340 px.
		recommendWindow  = new PopupWindow(view, LayoutParams.MATCH_PARENT, wd);
		recommendWindow.setFocusable(true);
		recommendWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.default_gray));
		recommendWindow.setIgnoreCheekPress();
		recommendWindow.setAnimationStyle(R.style.recommondPopupAnimation);
		recommendWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
	}
	String title,content;
	public void setMsg(String tl,String ct){
		// Only content reaches the share calls; title is stored but nothing here reads it.
		title = tl;content = ct;
	}
	public int getDpSize(int size){
		int dp = (int) (size*context.getResources().getDisplayMetrics().density);
		return dp;
	}
	private View initRecommendComponent() {
		mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.recomond_wx_window, null);
		weixinIv = (ImageView) view.findViewById(R.id.imageView_weixin_img);
		pyqTv = (ImageView) view.findViewById(R.id.imageView_pyq_img);
		qqIv = (ImageView) view.findViewById(R.id.imageView_qq_img);
		cancelTv = (TextView) view.findViewById(R.id.imageView_rec_cancel);
		
		weixinIv.setOnClickListener(this);
		pyqTv.setOnClickListener(this);
		qqIv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		return view;
	}
	public PopupWindow getPopupWindow() {
		return recommendWindow;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_weixin_img:
			sendReq(0);
			break;
		case R.id.imageView_qq_img:
			// shareSucess is called as soon as qqUtil.sendReq returns, without waiting for any
			// result from QQ.
			qqUtil.sendReq(mTencent,content);
			shareInteface.shareSucess();
			break;
		case R.id.imageView_pyq_img:
			sendReq(1);
			break;
		case R.id.imageView_rec_cancel:
			recommendWindow.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	private void sendSms() {
		sendSms("",Config.SEND_SMS_CONTENT);
	}
	
	/**
	 * With an empty phoneNo the URI is just "smsto:", so the composer opens with no recipient. The
	 * context must be an Activity, because the intent sets no FLAG_ACTIVITY_NEW_TASK.
	 */
	public void sendSms(String phoneNo,String content){
		Uri uri = Uri.parse("smsto:"+phoneNo);    
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
		it.putExtra("sms_body", content);   
		context.startActivity(it);
	}
	
	/**
	 * Wraps content as plain text and sends it through the WeChat SDK. The current time in
	 * milliseconds, as a string, tags the request.
	 */
	private void sendReq(int flag){
		Logger.d("NeighborRecommendComponent--flag="+flag);
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = content;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 picks a chat; any other value, such as 1, picks the timeline.
		req.scene = flag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
		// This fires right after sendReq hands the request over, before any reply comes back.
		shareInteface.shareSucess();
	}
	public static final String SHARE_BRO = "SHARE_BRO";
	@SuppressLint("ShowToast")
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only SHARE_BRO is in the filter, so this check passes for any broadcast that reaches
			// the receiver.
			if(action.equals(SHARE_BRO)){
				boolean success = intent.getBooleanExtra("success", false);
				Logger.d("devuser--brodcast-sucess="+success);
				if (success) {
					shareInteface.shareSucess();
				}
				// Unregistering here makes the receiver handle one broadcast only, whether it
				// reports success or not.
				unregisterBoradcastReceiver();
			}
		}
		
	};
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SHARE_BRO);
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	private void unregisterBoradcastReceiver() {
		if(mBroadcastReceiver != null)
			context.unregisterReceiver(mBroadcastReceiver);
	}
	
	public interface ShareInteface {
		public void shareSucess();
	}
	
	public ShareInteface getShareInteface() {
		return shareInteface;
	}
	public void setShareInteface(ShareInteface shareInteface) {
		this.shareInteface = shareInteface;
	}
	
	
	
	/**
	 * The callback used by onClick, sendReq and the receiver, none of which check it for null. Set
	 * it before any share runs.
	 */
	ShareInteface shareInteface;
}
