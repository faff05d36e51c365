/*
 * Invitation screen: for a logged-in user it derives a referral code from the uid, shows it, and
 * renders a QR code of the invite URL. Each tapped share channel receives the same code. onCreate
 * calls regToWx and regToQQ before building the helpers, because WeixinUtil is constructed with
 * iwxapi and the QQ share later uses mTencent. When nobody is logged in, tjCode stays null, its
 * label and value are hidden, and the QR encodes the bare Config.WX_URL.
 */
package com.cf88.community.treasure.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.ImageUtil;
import com.cf88.community.treasure.util.QQUtil;
import com.cf88.community.treasure.util.SmsUtil;
import com.cf88.community.treasure.util.WeixinUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.google.zxing.WriterException;

/**
 * 邀请（主界面）
 *
 */
public class InvitationMainActivity extends BaseActivity implements View.OnClickListener {

	TextView cancelView;
	TextView tjCodeView;
	TextView tjCodeLabelView;
	ImageView qrCodeImg;
	View tjView;
	
	View wx_view;
	View pyq_view;
	View qq_view;
	View qzone_view;
	View dx_view;
	View wb_view;
	
	WeixinUtil weixinUtil;
	SmsUtil smsUtil;
	QQUtil qqUtil;
	
	String tjCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		YouMengUtils.onEvent(this, "400_yqlj");
		
		setContentView(R.layout.activity_invitation_main);
		
		regToWx();//注册微信
		regToQQ();
		
		weixinUtil = new WeixinUtil(this, iwxapi);//微信util
		smsUtil = new SmsUtil(this);//短信util
		qqUtil = new QQUtil(this);
		
		initView();
		showData();
	}
	
	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("邀请邻居");
	
		tjView = findViewById(R.id.tj_window);
		tjCodeView = (TextView) findViewById(R.id.invitation_main_tjcode);
		tjCodeLabelView = (TextView) findViewById(R.id.invitation_main_tjcode_label);
		qrCodeImg = (ImageView) findViewById(R.id.qrcode_img);
		cancelView = (TextView) findViewById(R.id.imageView_rec_cancel);
		// The recommendation panel is shown inline with a white background and no cancel button.
		tjView.setBackgroundColor(Color.WHITE);
		cancelView.setVisibility(View.GONE);
		
		dx_view = findViewById(R.id.dx_layout);
		qq_view = findViewById(R.id.qq_layout);
		qzone_view = findViewById(R.id.qzone_layout);
		wx_view = findViewById(R.id.weixin_layout);
		pyq_view = findViewById(R.id.pyq_layout);
		wb_view = findViewById(R.id.wb_layout);
		
		dx_view.setOnClickListener(this);
		qq_view.setOnClickListener(this);
		qzone_view.setOnClickListener(this);
		wx_view.setOnClickListener(this);
		pyq_view.setOnClickListener(this);
		wb_view.setOnClickListener(this);
	}

	private void showData() {
		String qrCodeUrl = "";
		
		// If the uid cannot be parsed as a number, the catch leaves qrCodeUrl at its initial value
		// and tjCode null, and the QR step still runs.
		try {
			if(checkLogin()){
				int uid=Integer.parseInt(application.getUid());
				// The referral code is the uid plus 1000; for example, uid "25" gives "1025" and
				// the URL Config.WX_URL + "?invite=1025".
				tjCode = String.valueOf(1000+uid);
				tjCodeView.setText(tjCode);//推荐码
				
				qrCodeUrl = Config.WX_URL+"?invite="+tjCode;//二维码url
			} else {
				tjCodeLabelView.setVisibility(View.GONE);
				tjCodeView.setVisibility(View.GONE);
				
				qrCodeUrl = Config.WX_URL+"";//二维码url
			}
		} catch (NumberFormatException e) {
		}
		
		//二维码
		try {
			// An encoding failure (WriterException) is only printed, leaving the image view empty.
			Bitmap bitmap =  ImageUtil.Create2DCode(qrCodeUrl, this);
			qrCodeImg.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_layout://微信好友
			// The first argument selects the target, 0 for the friend case and 1 for the timeline
			// case, as the case labels mark.
			weixinUtil.sendReq(0, tjCode);
			break;
		case R.id.pyq_layout://朋友圈
			weixinUtil.sendReq(1, tjCode);
			break;
		case R.id.qq_layout:
			qqUtil.share(mTencent, tjCode);
			break;
		case R.id.dx_layout:
			// The invite query is appended to the SMS text only when a referral code exists, and
			// the recipient is left empty for the user to choose.
			smsUtil.sendSms("", tjCode == null ? Config.SEND_SMS_CONTENT : Config.SEND_SMS_CONTENT+"?invite="+tjCode);
			break;
		}
	}
}
