/*
 * Shows a bottom popup for inviting people through a WeChat chat, the WeChat timeline, or SMS. A
 * referral code, tjCode, is built from the current uid when the object is created. It is passed to
 * WeixinUtil for both WeChat targets. The SMS path sends only the fixed text from Config, without
 * the code. Cancel just closes the popup.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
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
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.util.SmsUtil;
import com.cf88.community.treasure.util.WeixinUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class RecommendComponent implements OnClickListener {

	ViewPager viewPager;
	Context context;
	protected PopupWindow recommendWindow;
	private ImageView weixinIv;
	private ImageView dxTv;
	private ImageView pyqTv;
	private TextView cancelTv;
	private int mWidthPixels;
	private IWXAPI iwxapi;
	String tjCode;
	WeixinUtil weixinUtil;
	SmsUtil smsUtil;
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	public RecommendComponent(Context context,IWXAPI iwxapi){
		this.context = context;
		this.iwxapi = iwxapi;
		// Integer.parseInt throws NumberFormatException when the uid is null or not a decimal
		// integer, so the constructor fails before any view is built.
		int uid = Integer.parseInt(MyApplication.getInstance().getUid());
		// The referral code is the uid plus 1000, written as text; for example, uid 42 gives
		// "1042".
		tjCode = String.valueOf(uid+1000);
		weixinUtil = new WeixinUtil(context,iwxapi);
		smsUtil = new SmsUtil(context);
		View view = initRecommendComponent();
		int wd = getDpSize(170);
		// The popup is 170 dp tall, converted to pixels by getDpSize; at density 1.5 that is 255
		// px.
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
	public int getDpSize(int size){
		int dp = (int) (size*context.getResources().getDisplayMetrics().density);
		return dp;
	}
	private View initRecommendComponent() {
		mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.recoomond_window, null);
		weixinIv = (ImageView) view.findViewById(R.id.imageView_weixin_img);
		dxTv = (ImageView) view.findViewById(R.id.imageView_dx_img);
		pyqTv = (ImageView) view.findViewById(R.id.imageView_pyq_img);
		cancelTv = (TextView) view.findViewById(R.id.imageView_rec_cancel);
		
		weixinIv.setOnClickListener(this);
		dxTv.setOnClickListener(this);
		pyqTv.setOnClickListener(this);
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
			// Flags 0 and 1 tell WeixinUtil which of the two WeChat buttons was pressed, and both
			// carry the same tjCode.
			weixinUtil.sendReq(0,tjCode);
			break;
		case R.id.imageView_dx_img:
			sendSms();
			break;
		case R.id.imageView_pyq_img:
			weixinUtil.sendReq(1,tjCode);
			break;
		case R.id.imageView_rec_cancel:
			recommendWindow.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	private void sendSms() {
		// Opens the SMS composer with no recipient and the fixed text from Config.
		smsUtil.sendSms("",Config.SEND_SMS_CONTENT);
	}
  
}
