/*
 * Shows one service item's detail page in a WebView and offers either a sign-up button or, when
 * opened with the is_want_to_attend extra, a button into the charity crowdfunding list. onCreate
 * reads the item id and mode from the intent and shows one button set or the other. Every onResume
 * first resets the sign-up button from the login state and then requests the detail again. Replies
 * come back through handleMsg by request code: the detail reply fills the page and the share
 * message, and the join reply switches the button to its already-joined look.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.ShareActivity;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.jsondata.ActResultInfo;
import com.cf88.community.treasure.jsondata.ServiceDetailInfo;
import com.cf88.community.treasure.jsondata.ServiceItemInfo;
import com.cf88.community.treasure.request.AddServiceActReq;
import com.cf88.community.treasure.request.GetServiceDetailReq;
import com.cf88.community.user.bean.Community;

import java.net.URLDecoder;

public class CharityDetailActivity extends ShareActivity {
	/**
	 * Request codes passed to mDataBusiness and matched against msg.what in handleMsg, so they
	 * must differ from each other.
	 */
	private final int GET_SERVICE_DETAIL = 1;
	private final int JOIN_CHARITY = 2;
	String serviceId;
	WebView mWebView;
	Button callButton;
	Button signUpButton;
	Button wantToAtten;
	TextView signupView;
	/**
	 * True means browse mode: only the crowdfunding button shows and changeSignUpState and
	 * showData leave the sign-up button alone; CommonServiceActivity opens this screen with it set
	 * to true.
	 */
	private boolean isWantToAttend = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charity_detail);
		serviceId = getIntent().getStringExtra("id");
		isWantToAttend = getIntent().getBooleanExtra("is_want_to_attend", false);
		setTitle("公益详情");
		setRightText("分享");
		mWebView = (WebView) findViewById(R.id.view_webview);
		callButton = (Button) findViewById(R.id.btnCallManager);
		signUpButton = (Button) findViewById(R.id.charity_detail_signupbtn);
		wantToAtten = (Button)findViewById(R.id.bt_charity_detail_wyzc);
		if(isWantToAttend){
			wantToAtten.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.GONE);
			signUpButton.setVisibility(View.GONE);			
		}else{
			wantToAtten.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
			signUpButton.setVisibility(View.VISIBLE);			
		}
		callButton.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
		wantToAtten.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// initData runs before getData so the button is in a neutral state until the reply says
		// whether the user already joined; repeating both on each resume re-reads the login state
		// after returning from gotoLogin.
		initData(); 
		getData();
	}
	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		showShareRecommon(this);
	}
	private void initData() {
		// A logged-in user's button is hidden with INVISIBLE, which keeps its space, until
		// showData learns the join state; a guest gets the active label, and clicking it leads to
		// login.
		if(!isWantToAttend){
			if (checkLogin()) { 
				signUpButton.setVisibility(View.INVISIBLE); 
			} else {
				changeSignUpState(true);
			} 
		}
		
	}
	private void getData() {
		GetServiceDetailReq detailReq = new GetServiceDetailReq();
		detailReq.id = serviceId;
		// The reply arrives later in handleMsg under GET_SERVICE_DETAIL.
		mDataBusiness.getServiceDetail(handler, GET_SERVICE_DETAIL, detailReq);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		
		case R.id.btnCallManager:
			// Without community info no call is started.
			Community mCommunity = communityManager.getCommunityInfo();
			if (mCommunity != null) {
				goToPhone(mCommunity.tel);
			}
			break;
		case R.id.charity_detail_signupbtn:
			// Login is checked again here because guests can click the button too.
			if (checkLogin()) {
				AddServiceActReq req = new AddServiceActReq();
				req.id = serviceId;
				// The same "join" act string that CommonServiceActivity sends to list the user's
				// joined charity items.
				req.act = JoinAct;
				mDataBusiness.addServiceAct(handler, JOIN_CHARITY, req);
			} else {
				gotoLogin();
			}
			break;
			case R.id.bt_charity_detail_wyzc:
				Intent intent = new Intent(this,CrowdFundingListActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("is_display_navigater", false);
				intent.putExtra("mIntentTitle", "慈善公益");
				gotoActivity(intent, false, false);
				
				break;
			
		}
	}

	

	private final String JoinAct = "join"; 
	@Override 
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_SERVICE_DETAIL:
			// On failure only the server message is shown and the page stays empty.
			ServiceDetailInfo detailInfo = (ServiceDetailInfo) msg.obj;
			if(detailInfo.isSuccess()){
				showData(detailInfo);
			}else{
				showToast(detailInfo.getMsg());
			}
			break;
		case JOIN_CHARITY:
			ActResultInfo actResultInfo = (ActResultInfo) msg.obj;
			if(actResultInfo.isSuccess()){
				showToast("报名成功");
				// The button switches to the joined state locally, without fetching the detail
				// again.
				changeSignUpState(false);
			}else{
				showToast(actResultInfo.getMsg());
			}
			break;
		
		default:
			break;
		}
	}

	/**
	 * True gives the active "sign up" label and makes it clickable; false gives the joined label,
	 * a grey background and no clicks. The true branch never resets the background.
	 */
	private void changeSignUpState(boolean flag) {
		if(!isWantToAttend){
			if (flag) {
				signUpButton.setText("报名参加");
				signUpButton.setClickable(true);
			} else {
				signUpButton.setText("您已报名");
				signUpButton.setBackgroundColor(getResources().getColor(
						R.color.lightgray));
				signUpButton.setClickable(false);
			}
		}
		
	}

	private void showData(ServiceDetailInfo detailInfo) {
		ServiceItemInfo itemInfo = detailInfo.getData();
		if(itemInfo != null){
			if(!isWantToAttend){
				// Guests are skipped, so their button keeps the active state set in initData; a
				// join value of 0 shows the active label, 1 the joined label, and any other value
				// leaves the label unchanged.
				if (checkLogin()) {
					signUpButton.setVisibility(View.VISIBLE);
					if (itemInfo.getJoin() == 0) {
						changeSignUpState(true);
					} else if (itemInfo.getJoin() == 1) {
						changeSignUpState(false);
					}
				}
				
			}
			// The share title and the WeChat message are set only here, so they carry this item's
			// values only after the detail reply has arrived.
			shareName = itemInfo.getTitle();
			recommendWxComponent.setMsg(shareName, itemInfo.getIntro(), Config.WX_URL);
			// The content comes URL-encoded and is decoded with the one-argument
			// URLDecoder.decode, which uses the platform's default charset; a null base URL gives
			// relative links in the HTML no page to resolve against.
			mWebView.loadDataWithBaseURL(null, URLDecoder.decode(itemInfo.getContent()), "text/html", "UTF-8", null);
		}
	}
}
