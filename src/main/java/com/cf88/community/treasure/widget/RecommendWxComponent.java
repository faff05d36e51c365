/*
 * Shows a bottom popup for sharing a web page link. The link goes to a WeChat chat or the WeChat
 * timeline as a webpage message with the app logo as its thumbnail, or to QQ as a news share built
 * from title, content and page. Call setMsg before the user taps a target, because every share
 * path reads all three fields. No share result is reported back to the caller.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.util.QQUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class RecommendWxComponent implements OnClickListener {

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
	
	public RecommendWxComponent(Context context,IWXAPI iwxapi){
		this.context = context;
		this.iwxapi = iwxapi;
		qqUtil = new QQUtil(context);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext()); 
		View view = initRecommendComponent();
		int wd = getDpSize(170);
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
	String page;
	/**
	 * Stores the share title, description text and page address used by sendReq and the QQ news
	 * share.
	 */
	public void setMsg(String tl,String ct,String pg){
		title = tl;content = ct;page = pg;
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
			// QQ receives the raw page address, without the suffix that sendReq adds for WeChat.
			qqUtil.sendNewsReq(mTencent,title, content, page);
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
	 * With an empty phoneNo the composer opens with no recipient. The context must be an Activity,
	 * because the intent sets no FLAG_ACTIVITY_NEW_TASK.
	 */
	public void sendSms(String phoneNo,String content){
		Uri uri = Uri.parse("smsto:"+phoneNo);    
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
		it.putExtra("sms_body", content);   
		context.startActivity(it);
	}
	
	private void sendReq(int flag){
		WXWebpageObject webpage = new WXWebpageObject();
		// The suffix is added as it stands: page "/a" becomes "/a?isbrowser=yes", and a null page
		// becomes "null?isbrowser=yes".
		webpage.webpageUrl = page+"?isbrowser=yes";

		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The title is wrapped in fixed text; for example, title "X" becomes "e社区-X推荐".
		msg.title = "e社区-"+title+"推荐";
		msg.description = content;
		// The logo is decoded again on every share to serve as the thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = String.valueOf(System.currentTimeMillis());
		// Flag 0 picks a chat; any other value, such as 1, picks the timeline.
		req.scene = flag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	
	}
}
