/*
 * Shows the details of one service item, fetched by the id passed in the intent. The details are
 * an image, title, intro, like count, contact rows, offer lines and an HTML description in a
 * collapsible WebView. Each request goes through mDataBusiness with the handler and a request
 * code, and its result comes back in handleMsg, which the codes route to showData or to the like
 * counter. The like icon uses ifLiked to choose between a like and an unlike request, and it
 * changes the count and icon only when the server reports success. The share button shares the
 * title and intro that showData stored.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.ShareActivity;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.jsondata.ActResultInfo;
import com.cf88.community.treasure.jsondata.ServiceDetailInfo;
import com.cf88.community.treasure.jsondata.ServiceItemInfo;
import com.cf88.community.treasure.request.AddServiceActReq;
import com.cf88.community.treasure.request.DisServiceActReq;
import com.cf88.community.treasure.request.GetServiceDetailReq;
import com.cf88.community.treasure.util.ListUtil;

import java.net.URLDecoder;
import java.util.List;

public class EducationDetailActivity extends ShareActivity {
	
	/**
	 * Request codes for msg.what; handleMsg uses them to tell the detail, like and unlike results
	 * apart.
	 */
	private final int GET_SERVICE_DETAIL = 1 ;
	private final int ADD_LIKE = 2 ;
	private final int DIS_LIKE = 3 ;
	
	View titleView;
	ScrollView scrollView;
	ImageView logoIv;
	ImageView likeIv;
	TextView likeNumView;
	TextView nameTv;
	TextView introTv;
	TextView yhIntroView;
	TextView sjIntroView;
	LinearLayout lxsjLayout;
	WebView sjIntroWebview;
	View sjjsView;
	TextView sjjsRightView;
	
	
	/**
	 * Taken from the "id" intent extra and sent with every detail, like and unlike request.
	 */
	String serviceId;
	/**
	 * Tracks the state the icon shows; the next tap sends the opposite request.
	 */
	boolean ifLiked;
	int likeNum;
	/**
	 * Whether the description WebView is currently expanded; the header row tap flips it.
	 */
	boolean ifShowJs = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searvice_detail);
		
		serviceId = getIntent().getStringExtra("id");
		
		initView();
		initData();
		getData();
	}
	
	@Override
	public void onRightDone(View rightBtnView) {
		super.onRightDone(rightBtnView);
		
		showShareRecommon(this);
	}

	
	private void initView(){
		
		setTitle("详细");
		setRightText("分享");
		titleView = findViewById(R.id.viewTitleLayout);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		logoIv = (ImageView) findViewById(R.id.service_imageView);
		likeIv = (ImageView) findViewById(R.id.service_like_imageView);
		likeNumView = (TextView) findViewById(R.id.service_likenum_textView);
		nameTv = (TextView) findViewById(R.id.service_name_textView);
		introTv = (TextView) findViewById(R.id.service_intro_textView);
		yhIntroView = (TextView) findViewById(R.id.service_yhcontent_textView);
		sjIntroView = (TextView) findViewById(R.id.service_sjintrocontent_textView);
		lxsjLayout = (LinearLayout) findViewById(R.id.service_addresscontent_layout);
		sjIntroWebview = (WebView) findViewById(R.id.service_sjintrocontent_webView);
		
		sjjsView = findViewById(R.id.service_sjintro_textView_layout);
		sjjsRightView = (TextView) findViewById(R.id.service_sjintro_textView_right);
		
		likeIv.setOnClickListener(this);
		sjjsView.setOnClickListener(this);
	}
	
	private void initData(){
		// When logged in, the icon stays hidden until showData learns the real like state. When
		// logged out, it shows as not liked, and a tap leads to login.
		if(checkLogin()){
			likeIv.setVisibility(View.INVISIBLE);
		}else{
			changeLikeState(false);
		}
	}
	
    private void getData(){
    	GetServiceDetailReq detailReq = new GetServiceDetailReq();
    	detailReq.id = serviceId;
    	// The reply arrives in handleMsg with what = GET_SERVICE_DETAIL and a ServiceDetailInfo in
    	// obj.
    	mDataBusiness.getServiceDetail(handler, GET_SERVICE_DETAIL, detailReq);
    }
	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.service_like_imageView:
			if(checkLogin()){
				// Passes the current state: true sends an unlike request, false sends a like
				// request.
				doLike(ifLiked);
			}else{
				gotoLogin();
			}
			
			break;
		case R.id.service_sjintro_textView_layout:
			if(ifShowJs){
				sjIntroWebview.setVisibility(View.GONE);
				setTextViewDrawable(this, sjjsRightView, R.drawable.sj_down_icon, 2);
				ifShowJs = false;
			}else{
				sjIntroWebview.setVisibility(View.VISIBLE);
				setTextViewDrawable(this, sjjsRightView, R.drawable.sj_up_ico, 2);
				ifShowJs = true;
				
				LinearLayout.LayoutParams layoutParams = 
						new LinearLayout.LayoutParams(sjIntroWebview.getLayoutParams());
				layoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
				// Sizes the WebView to the window height minus the header row and title bar, so
				// the expanded text fills the rest of the screen. For example, 1920 - 120 - 150
				// gives 1650.
				layoutParams.height=getWindowHight()-sjjsView.getHeight()-titleView.getHeight();
				sjIntroWebview.setLayoutParams(layoutParams);
				
				// Posted to run after the new layout params take effect; it then scrolls so the
				// description header sits at the top of the scroll view.
				scrollView.post(new Runnable() {
					public void run() {
						int[] locations=new int[2];
						sjjsView.getLocationOnScreen(locations); 
						int x=locations[0];
						int y=locations[1];
						scrollView.scrollTo(0, sjjsView.getTop());
					}
				});
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_SERVICE_DETAIL:
			ServiceDetailInfo detailInfo = (ServiceDetailInfo) msg.obj;
			if(detailInfo.isSuccess()){
				showData(detailInfo);
			}else{
				showToast(detailInfo.getMsg());
			}
			break;
		case ADD_LIKE:
			ActResultInfo addinfo = (ActResultInfo) msg.obj;
			if(addinfo.isSuccess()){
				// The count changes only on success, but changeLikeNum runs either way, so the
				// label always shows likeNum.
				likeNum++;
				changeLikeState(true);
			}else{
				showToast(addinfo.getMsg());
			}
			changeLikeNum();
			break;
		case DIS_LIKE:
			ActResultInfo disinfo = (ActResultInfo) msg.obj;
			if(disinfo.isSuccess()){
				likeNum--;
				changeLikeState(false);
			}else{
				showToast(disinfo.getMsg());
			}
			changeLikeNum();
			break;
		}
	}
	
	private void showData(ServiceDetailInfo detailInfo){
		
		final ServiceItemInfo itemInfo = detailInfo.getData();
		if(itemInfo != null){
			
			mFetcher.loadImage(itemInfo.getImg(), logoIv) ;
			nameTv.setText(itemInfo.getTitle());
			introTv.setText(itemInfo.getIntro());
			
			// num_like arrives as text and is parsed into the counter that later like and unlike
			// replies adjust.
			likeNum = Integer.parseInt(itemInfo.getNum_like());
			likeNumView.setText(likeNum+"人喜欢");
			
			//联系商家
			if(itemInfo.getContact() != null){
				List<ServiceItemInfo.ServiceItemContactItem> itemContactItems = itemInfo.getContact().getData().getList();
				if(ListUtil.isNotNull(itemContactItems)){
					// Old rows are cleared first, so a repeated showData does not duplicate them;
					// each contact adds a row plus a separator line.
					lxsjLayout.removeAllViews();
					for (final ServiceItemInfo.ServiceItemContactItem contactItem : itemContactItems) {
						View addressItemView = LayoutInflater.from(this).inflate(R.layout.service_addresscontent_item, null);
						TextView nameView = (TextView) addressItemView.findViewById(R.id.service_addresscontent_name_textView);
						TextView addressView = (TextView) addressItemView.findViewById(R.id.service_addresscontent_address_textView);
						ImageView phoneView = (ImageView) addressItemView.findViewById(R.id.service_addresscontent_phone_textView);
						
						nameView.setText(contactItem.getName());
						addressView.setText(contactItem.getAddr());
						phoneView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Each row's phone icon keeps its own contactItem, so it dials
								// that contact's number.
								goToPhone(contactItem.getTel());
								
							}
						});
						lxsjLayout.addView(addressItemView);
						View line =LayoutInflater.from(this).inflate(R.layout.line_space, null);
						lxsjLayout.addView(line);
						
					}
					
				}
			}
			
			//优惠信息
			if(ListUtil.isNotNull(itemInfo.getKeyval())){
				StringBuffer buffer = new StringBuffer();
				// Joins "title:data" entries with line breaks but adds none after the last; two
				// items give "A:1\nB:2". An empty or missing list shows "无".
				for(int i=0;i<itemInfo.getKeyval().size();i++){
					ServiceItemInfo.ServiceItemKeyvalItem item = itemInfo.getKeyval().get(i);
					buffer.append(item.getTitle()).append(":");
					buffer.append(item.getData());
					if(i < itemInfo.getKeyval().size() - 1){
						buffer.append("\n");
					}
				}
				yhIntroView.setText(buffer.toString());
			}else{
				yhIntroView.setText("无");
			}
			
			//商家介绍
			try {
				// The content is URL-encoded, so it is decoded and then loaded as HTML with no
				// base URL. Any exception is only printed, which leaves the section blank.
				sjIntroWebview.loadDataWithBaseURL(null, URLDecoder.decode(itemInfo.getContent()), "text/html", "UTF-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(checkLogin()){
				likeIv.setVisibility(View.VISIBLE);
				// A like flag of 0 or 1 sets the icon; any other value leaves the state set in
				// initData.
				switch (itemInfo.getLike()) {
				case 0:
					changeLikeState(false);
					break;
					
				case 1:
					changeLikeState(true);
					break;
				}
			}
			
			// The loaded title and intro become the share message, paired with Config.WX_URL, for
			// the share button.
			shareName = itemInfo.getTitle();
			recommendWxComponent.setMsg(shareName, itemInfo.getIntro(), Config.WX_URL);
		}
	}
	
	//add like
	private void doLike(boolean ifLiked){
		// Both branches send the same id and act "like"; the result code tells handleMsg which way
		// to move the count.
		if(ifLiked){
			DisServiceActReq disServiceActReq = new DisServiceActReq();
			disServiceActReq.id = serviceId ;
			disServiceActReq.act = "like";
			mDataBusiness.disServiceAct(handler, DIS_LIKE, disServiceActReq);
		}else {
			AddServiceActReq addServiceActReq = new AddServiceActReq();
			addServiceActReq.id = serviceId ;
			addServiceActReq.act = "like";
			mDataBusiness.addServiceAct(handler, ADD_LIKE, addServiceActReq);
		}
	}
	
	private void changeLikeState(boolean ifLiked){
		// Stores the state before changing the icon, so doLike and the icon always agree.
		this.ifLiked = ifLiked;
		if(ifLiked){
			likeIv.setBackgroundResource(R.drawable.service_like_on);
		}else {
			likeIv.setBackgroundResource(R.drawable.service_like_off);
		}
	}
	private void changeLikeNum(){
		likeNumView.setText(likeNum+"人喜欢");
	}


	

	
}
