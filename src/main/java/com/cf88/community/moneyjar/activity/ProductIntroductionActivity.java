/*
 * Shows a product introduction page in the inherited web view and turns the page's calculator
 * result into a purchase. onCreate reads the product from the launching intent, titles the screen
 * with its name and shows a loading dialog, which the page closes through the DomEvent bridge.
 * Tapping Buy runs the page's getProductValue() script. If the page answers through the
 * IProductionInfo bridge, the JSON result is copied onto the product, which is then forwarded to
 * the purchase screen.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.response.GetProductDetailResp;
import com.cf88.community.treasure.fasttool.LoadingDialogUtils;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.user.bean.Community;
import com.google.gson.Gson;

public class ProductIntroductionActivity extends BaseWebViewActivity{
	
	private LoadingDialogUtils mLoaingUtils;
	
	/**
	 * Gson target for the JSON the page hands back; every field is a string, and type is parsed as
	 * an integer to pick which values are copied.
	 */
	private class ResultObject{
		 /** 计算结果类型 */
		public String type; 
		/** 投资金额 */
		public String amount;
		/** 期限 */
		public String month;
		/** 收益 */
		public String buyMoney;
	    }
	
	public static final int GET_PRODUCTION_DETAIL = 0;
	public static final String KEY_PRODUCTION_ID ="production_id";
	public static final String KEY_PRODUCTION="production";
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Runs after the base class has seen the message; only GET_PRODUCTION_DETAIL is routed
		// here.
		switch (msg.what) {
		case GET_PRODUCTION_DETAIL:
            GetProductDetail((GetProductDetailResp)msg.obj);
            break;
		}
	}
	
	private void GetProductDetail(GetProductDetailResp result){
		if(result !=null && result.data==null){
		}
	}
	
	/**
	 * 我的资产按钮
	 */
	public TextView btnmenu;
	/**
	 * 购买按钮
	 */
	public Button btnBuy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_production_introduction);
		mLoaingUtils = new LoadingDialogUtils(this);
		btnmenu = (TextView) findViewById(R.id.menu_right_btn);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		findViewById(R.id.btnManager).setOnClickListener(this);
		btnmenu.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		productionInfo =(ProductionInfo) getIntent().getSerializableExtra(KEY_PRODUCTION);
		
		if(productionInfo!=null){
			setTitle(productionInfo.name);
		}
		
		mWebView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void getProductValue(String result) {
				Logger.e_m("result = " + result);
				try {
					
					Gson gson = new Gson();
					ResultObject obj = gson.fromJson(result, ResultObject.class);
					
					// Type 1 copies amount, month and buyMoney; types 2 and 3 copy only amount and
					// buyMoney, so with {"type":"2","amount":"1000","buyMoney":"50"} def_month
					// keeps its old value. Both branches set def_type to 1. A missing or
					// non-numeric type throws, the catch swallows it, and no screen opens.
					switch (Integer.valueOf(obj.type)) {
					case 1: {
						productionInfo.def_type = 1;
						productionInfo.def_amount = obj.amount;
						productionInfo.def_month = obj.month;
						productionInfo.def_buyMoney = obj.buyMoney;
					}
						break;
					case 2:
					case 3: {
						productionInfo.def_type = 1;
						productionInfo.def_amount = obj.amount;
						productionInfo.def_buyMoney = obj.buyMoney;
					}
						break;
					default:
						break;
					}					
					getProductValueX();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}, "IProductionInfo");
		
		mWebView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void domReady() {
				// Closes the dialog shown at the end of onCreate, once the page reports its DOM is
				// ready.
				mLoaingUtils.dimissLoading();
			}	
		}, "DomEvent");
		mLoaingUtils.showLoading();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_right_btn:
			gotoActivity(this, MyAssetsActivity.class);//我的资产
			break;
		case R.id.btnManager:
			//经理联系方式
			Community mCommunity = communityManager.getCommunityInfo();
			if(mCommunity !=null){
				// The number is written onto the community object before it is dialled.
				mCommunity.tel ="4000000000";
				goToPhone(mCommunity.tel);
			}			
			break;
		case R.id.btnBuy:
			// The purchase screen opens only if the page calls back
			// IProductionInfo.getProductValue.
			mWebView.loadUrl("javascript:getProductValue()");
			break;
		}
	}
	
	/**
	 * Sends the updated product under KEY_PRODUCTION to ProductToBuyFragmentActivity and logs an
	 * analytics event through YouMengUtils.
	 */
	private void getProductValueX(){
		Intent intent = new Intent(this,ProductToBuyFragmentActivity.class);
		intent.putExtra(KEY_PRODUCTION, productionInfo);
		gotoActivity(intent,true,false);
		YouMengUtils.onEvent(this, "200_ljgm");		
	}

	ProductionInfo productionInfo;
}
