/*
 * Hosts the buy or cart flow for one product read from the launching Intent and shows one of three
 * product fragments, chosen by the product's property_type, in a shared content container. Back
 * and right-button presses go first to the voucher picker if it is open, otherwise to the product
 * fragment, and fall through to the base activity only when the fragment does not consume them.
 * The voucher picker temporarily replaces the product fragment, and lastFragment remembers which
 * one to restore. Registered lifecycle listeners are told about start, resume, restart and stop
 * after the matching superclass call.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.cf88.android.activitylifecycle.interf.IActivityLifeCallbackManagered;
import cn.cf88.android.activitylifecycle.interf.OnActivityLifeCycleListener;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.object.FinancialVoucherSelectedListener;

import java.util.ArrayList;
import java.util.List;

//购买/购物车
public class ProductToBuyFragmentActivity extends BaseFragmentActivity implements IActivityLifeCallbackManagered{
	
	/**
	 * Intent-extra and fragment-argument key shared by the activity and the product fragments for
	 * the Serializable ProductionInfo.
	 */
	public static final String KEY_PRODUCTION = "production";
	
	private PTBChangeFragment mChangeFragment;
	private PTBEstateFragment mEstateFragment;
	private PTBParkFragment mParkFragment;
	private VcFianceFragment mVcFianceFragment;
	private ProductionInfo productionInfo;
	private int productType;
	/**
	 * Last product fragment shown through switchToFragment, so the product page can be restored
	 * after the voucher picker closes.
	 */
	private Fragment lastFragment;
	
	private List<OnActivityLifeCycleListener> mLiftCycleListeners=new ArrayList<OnActivityLifeCycleListener>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_fragment_layout);
		getIntentData();
		// getIntentData has already called finish() in this case, so return without building
		// fragments.
		if (productionInfo == null) {
			return;
		}
		initView();
		initViewState();
	}

	/**
	 * Creates only the fragment matching productType, so at most one of the three product fields
	 * is non-null and the onBack/onRightDone chains reach that one.
	 */
	protected void initView() {
		switch (productType) {
		case 1:
			mChangeFragment=new PTBChangeFragment();
			break;
		case 2:
			mEstateFragment=new PTBEstateFragment();
			break;
		case 3:
			mParkFragment=new PTBParkFragment();
			break;

		}
	}

	/**
	 * Expects productType 1 to 3, the same cases initView handled, so the matching field is
	 * already set before setArguments is called.
	 */
	protected void initViewState() {
		Fragment targetFragment=null;
		Bundle bundle=new Bundle();
		
		bundle.putSerializable(KEY_PRODUCTION, productionInfo);
		
		switch (productType) {
		case 1:
			mChangeFragment.setArguments(bundle);
			targetFragment=mChangeFragment;
			break;
		case 2:
			mEstateFragment.setArguments(bundle);
			targetFragment=mEstateFragment;
			break;
		case 3:
			mParkFragment.setArguments(bundle);
			targetFragment=mParkFragment;
			break;
		}
		switchToFragment(targetFragment);
	}

	protected void getIntentData() {
		productionInfo = (ProductionInfo) getIntent().getSerializableExtra(KEY_PRODUCTION);
		if (productionInfo == null) {
			finish();
			return;
		}
		productType = productionInfo.property_type ;
	}
	
	@Override
	public void onBack(View v) {
		
		// The voucher picker takes priority: closing it restores the product fragment and always
		// consumes the press.
		boolean consumerEvent=false;
		if (mVcFianceFragment!=null) {//是否存在vc币支付界面 
			switchBackToLastFragment();
			consumerEvent=true;
		}else if (mParkFragment!=null) {
			consumerEvent=mParkFragment.onBack(v);
		}else if (mChangeFragment!=null) {
			consumerEvent=mChangeFragment.onBack(v);
		}else if (mEstateFragment!=null) {
			consumerEvent=mEstateFragment.onBack(v);
		}
		
		if (!consumerEvent) {
			super.onBack(v);
		}
		
	}
	

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the same chain as the title-bar back, so fragments
		// receive a null view here.
		onBack(null);
	}

	@Override
	public void onRightDone(View v) {
		boolean consumerEvent=false;
		
		if (mParkFragment!=null) {
			consumerEvent=mParkFragment.onRightDone(v);
		}else if (mChangeFragment!=null) {
			consumerEvent=mChangeFragment.onRightDone(v);
		}else if (mEstateFragment!=null) {
			consumerEvent=mEstateFragment.onRightDone(v);
		}
		
		if (!consumerEvent) {
			super.onRightDone(v);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		onActivityResumeCallBack();
	}
	@Override
	protected void onStart() {
		super.onStart();
		onActivityStartCallBack();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		onActivityRestartCallBack();
	}
	@Override
	protected void onStop() {
		super.onStop();
		onActivityStopCallBack();
	}
	
	private void onActivityStartCallBack(){
		for(OnActivityLifeCycleListener callback : mLiftCycleListeners){
			callback.onActivityStart(this);
		}
	}
	private void onActivityResumeCallBack(){
		for(OnActivityLifeCycleListener callback : mLiftCycleListeners){
			callback.onActivityResume(this);
		}
	}
	private void onActivityRestartCallBack(){
		for(OnActivityLifeCycleListener callback : mLiftCycleListeners){
			callback.onActivityRestart(this);
		}
	}
	private void onActivityStopCallBack(){
		for(OnActivityLifeCycleListener callback : mLiftCycleListeners){
			callback.onActivityStop(this);
		}
	}
	
	/**
	 * Ignores duplicates, so a listener registered twice is still notified only once per event.
	 */
	@Override
	public void addLifeCallback(OnActivityLifeCycleListener callback) {
		if(!mLiftCycleListeners.contains(callback)){
			mLiftCycleListeners.add(callback);
		}
	}

	@Override
	public void removeLifeCallback(OnActivityLifeCycleListener callback) {
		if(mLiftCycleListeners.contains(callback)){
			mLiftCycleListeners.remove(callback);
		}
	}
	
	
//以下是管理片段切换类	
	 void switchToSelecteVoucherFragment(FinancialVoucherSelectedListener selectedListener){
		if (mVcFianceFragment==null) {
			mVcFianceFragment=new VcFianceFragment();
		}
		
		mVcFianceFragment.setOnVoucherSelectedListener(selectedListener);
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_commom_content_view, mVcFianceFragment);
		ft.commit();
	}

	/**
	 * Must only be called while the picker is shown; otherwise it throws. It detaches the listener
	 * before dropping the picker so a later selection cannot reach the old caller.
	 */
	void switchBackToLastFragment() {
		//mVcFianceFragment是弹出来的，第一次显示在前面
		if (mVcFianceFragment==null) {
			throw new RuntimeException("switchBackToLastFragment mVcFianceFragment is null ");
		}
		mVcFianceFragment.setOnVoucherSelectedListener(null);
		mVcFianceFragment=null;

		if (lastFragment!=null) {
			switchToFragment(lastFragment);
		}
		
	}

	private void switchToFragment(Fragment fragment) {
		lastFragment=fragment;
		FragmentManager mfragmentManager=getSupportFragmentManager();
		FragmentTransaction transaction = mfragmentManager.beginTransaction();
		transaction.replace(R.id.ll_commom_content_view, fragment);
		transaction.commit();
	}

	private Double  getWYBTopayMoney(String area, String managePrice) {
		// Monthly fee times 12, divided by the rate, times 100; for managePrice "50" and rate "6",
		// 600/6*100 = 10000.
		Double totalWYBPrice =(Double.parseDouble(managePrice) *12.0f)/Double.parseDouble(productionInfo.rate)*100;
		return totalWYBPrice ;
	}

	private Double getTCBTopayMoney(String parkPrice, ProductionInfo productionInfo) {
		// A blank or missing rate is replaced by "1" on the shared ProductionInfo itself, so later
		// readers of rate see the default too.
		if(productionInfo.rate==null || "".equals(productionInfo.rate.trim())){
			productionInfo.rate="1";
		}
		String useprice;
		if(parkPrice==null || "".equals(parkPrice.trim())){
			useprice="0";
		}else{
			useprice=parkPrice;
		}
		// For parkPrice "300" and rate "5": 300*12 = 3600, then 3600/5*100 = 72000; a blank price
		// gives 0.
		Double dou =(Double.parseDouble(useprice) *12.0f)/ Double.parseDouble(productionInfo.rate)*100; 
		return dou;
	}

	/**
	 * Multiplies the input by 120, so "2.5" gives "300.0". Unparseable or null input leaves the
	 * default "0".
	 */
	public String computeWYBuyAmount(String tips) {
		String result = "0";
		double dou=0.00;
		try {
			dou =Double.valueOf(tips);
			double rs = dou *12 *10;
			result = rs +"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 显示可点击的用户购买协议链接
	 */
	protected void setDescTextView(TextView txtDesc2, String name, int type){
		SpannableString spStr = new SpannableString(new StringBuffer().append("我同意签署《").append(name).append("用户购买协议》").toString());
		// The prefix "我同意签署" is 5 chars, so index 5 is "《". The end, name.length() + 13, is the
		// full string length, so the whole "《name用户购买协议》" part is clickable.
		spStr.setSpan(new MyClickSpan(type), 5, name.length() + 5+ 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtDesc2.setText(spStr);  
		txtDesc2.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private class MyClickSpan extends ClickableSpan {
		
		public boolean shouldHilightWord = false;
		int type;
		
		private TextPaint textpaint;
		
		public MyClickSpan(int type) {
			this.type = type;
		}
		 
		@Override
		public void updateDrawState(TextPaint ds) {
			textpaint=ds;
			textpaint.setColor(getResources().getColor(R.color.blue3));
			if ( shouldHilightWord ){
				textpaint.bgColor=Color.GRAY;
				textpaint.setARGB(255, 255, 255, 255);
			}
			textpaint.bgColor=Color.TRANSPARENT;
			
			ds.setUnderlineText(false);
		}
		
		 
		public void changeSpanBgColor(View widget) {
			 updateDrawState(textpaint);
			 widget.invalidate();
		 }
		 
		 
		@Override
		public void onClick(View widget) {
			changeSpanBgColor(widget);
			Intent it = new Intent(ProductToBuyFragmentActivity.this, DocActivity.class);
			it.putExtra("id", type);
			startActivity(it);
		}
	}
	
}
