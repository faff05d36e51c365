/*
 * Loads one order by the "id" extra and fills the detail screen with it. getData sends the request
 * through mDataBusiness with the handler and GET_CF_ORDER; the result comes back in handleMsg,
 * which either calls showData or shows the error message as a toast. showData keeps the order in
 * data, which onClick later passes to CfContinuePayOrderActivity, and fills the GridView through
 * PhAdapter from the order's random list.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfOrderDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfOrderDetailRes.CfOrderDetailData;
import com.cf88.community.treasure.crowdfunding.bean.CfOrderDetailRes.CfOrderDetailRandom;
import com.cf88.community.treasure.crowdfunding.request.GetCfOrderDetailReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.TimeUtil;

import java.util.List;

/**************************************************
* category 我的夺宝订单详情
**************************************************/
public class CfOrderDetailActivity extends BaseActivity{
	
	/**
	 * Message code that ties the request made in getData to the branch in handleMsg.
	 */
	private final int  GET_CF_ORDER=1;
	
	ImageView orderImgView;TextView orderStateView;TextView orderNameView;TextView orderListStateView;
	TextView buyNumView;TextView buyMoneyView;TextView orderTopayView;
	GridView myPhGridView;
	List<CfOrderDetailRandom> phList;
	String id;TextView jlhbView;
	/**
	 * Null until showData runs; onClick sends this object as the "orderItem" extra.
	 */
	CfOrderDetailData  data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cf_orderdetail);
	    orderImgView=(ImageView)findViewById(R.id.cf_orderdetail_img);
	    orderStateView=(TextView)findViewById(R.id.cf_orderdetail_state_img);
	    orderNameView=(TextView)findViewById(R.id.cf_orderdetail_name);
	    orderListStateView=(TextView)findViewById(R.id.cf_orderdetail_state_view);
	    buyNumView=(TextView)findViewById(R.id.cf_orderdetail_buynum_view);
	    buyMoneyView=(TextView)findViewById(R.id.cf_orderdetail_buymoney_view);
	    myPhGridView=(GridView)findViewById(R.id.cf_orderdetail_myph_gridView);
	    orderTopayView=(TextView)findViewById(R.id.cf_orderdetail_myph_to_pay);
	    jlhbView=(TextView)findViewById(R.id.cf_orderdetail_jlhb_view);
	    // Clicks land in this activity's onClick, which routes by view id.
	    orderTopayView.setOnClickListener(this);
 		setTitle("订单详情");
		getData();
	}
	
	private void getData() {
		id=getIntent().getStringExtra("id");
		GetCfOrderDetailReq req=new GetCfOrderDetailReq();
		req.id=id;
		mDataBusiness.getCfOrderDetail(handler, GET_CF_ORDER, req);
	}
	private void showData(CfOrderDetailRes res){
		data = res.getData();
		mFetcher.loadImage(data.getItem_pic(), orderImgView);
		orderNameView.setText(data.getItem_title());
		// Integer.valueOf throws NumberFormatException if the pay or order status is not a number.
		String payState=TimeUtil.getCfParticipatedOrderState(Integer.valueOf(data.getPay_status()), Integer.valueOf(data.getStatus()),getApplicationContext());
		String intState=data.getItem_status();
 		String strState=TimeUtil.getCfStatusDetail(intState);

		orderStateView.setText(strState);
		// Only pay status 0 shows the pay button; every other value hides it.
		switch(Integer.valueOf(data.getPay_status())){
		case 0:
			orderTopayView.setVisibility(View.VISIBLE);
			break;
		default:
			orderTopayView.setVisibility(View.GONE);
		}
		orderListStateView.setText(payState);
		orderStateView.setBackgroundResource(TimeUtil.getCfOrderDetailRes(data.getItem_status()));
		buyNumView.setText(data.getRandom()+getString(R.string.unit_fen));
		buyMoneyView.setText(data.getPay_money()+getString(R.string.unit_yuan));
		jlhbView.setText(data.getPrize_desc());
		// The grid gets an adapter only when ListUtil.isNotNull accepts the list; otherwise phList
		// stays unset and the grid has no adapter.
		if(ListUtil.isNotNull(data.getRandom_list())){
		 phList=data.getRandom_list();
		 myPhGridView.setAdapter(new PhAdapter());
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.cf_orderdetail_myph_to_pay:
			Intent it=new Intent(this,CfContinuePayOrderActivity.class);
			it.putExtra("orderItem",data);
			gotoActivity(it, true, true);
			break;
		}
		
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what){
		case GET_CF_ORDER:
			// The response object arrives in msg.obj and is cast without a type check.
			CfOrderDetailRes res=(CfOrderDetailRes)msg.obj;
			if(res.isSuccess()){
				showData(res);
			}else{
				showToast(res.getMsg());
			}
			break;
		}
	}
	
	/**
	 * Reads phList, which showData assigns just before creating this adapter.
	 */
	class PhAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return phList.size();
		}

		@Override
		public Object getItem(int position) {
			return phList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the GridView offers one and inflates cf_onetext_item only
			// when it does not.
			if(convertView==null){
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.cf_onetext_item, parent, false);
			}
			TextView textView=(TextView)convertView.findViewById(R.id.cf_onetext_text);
			
			CfOrderDetailRandom item = (CfOrderDetailRandom)getItem(position);
			textView.setText(item.getRandom());
			return convertView;
		}
	}

}
