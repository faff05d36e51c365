/*
 * Lists the vouchers passed in by the screen that opened it and returns the one the user taps.
 * onCreate sets up the list view and adapter first, then reads the voucher list from the intent
 * extra "voucher". The adapter reads the voucherItemInfos field on every call, so that later
 * assignment is the list it shows. Tapping a row sets RESULT_OK with the chosen item under
 * "voucherItem" and closes the screen. The right title button opens a help document instead.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class UserfulVoucherActivity extends BaseActivity {
	
	VoucherListAdapter voucherListAdapter;
	
	/**
	 * Starts empty, then initData replaces it with the list from the intent. All adapter methods
	 * read this field rather than a copy.
	 */
	List<VoucherRes.VoucherItemInfo> voucherItemInfos = new ArrayList<VoucherRes.VoucherItemInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_main);
		initView();
		initData();
	}
	
	private void initView(){
		setRightLongLenth();
		setTitle("可用代金券");
		setRightText("使用说明");
		
		xListView = (XListView)findViewById(R.id.education_voucher_listview);
		// Both pull-to-refresh and load-more are turned off, so the list shows exactly what was
		// passed in.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		voucherListAdapter = new VoucherListAdapter(this);
		xListView.setAdapter(voucherListAdapter);
	}
	
	private void initData(){
		// The unchecked cast assumes the caller put a serializable List of VoucherItemInfo under
		// "voucher".
		voucherItemInfos = (List<VoucherRes.VoucherItemInfo>)this.getIntent().getSerializableExtra("voucher");
	}
	
	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		
		Intent it = new Intent(this, DocActivity.class);
		// Opens the shared document screen with document number 9 for the usage notes.
		it.putExtra("id", 9);
		startActivity(it);
	}
	
	/**
	 * Static row holder so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHold{
		View voucherView;//代金券布局
		TextView voucherIdView;//代金券ID
		TextView voucherTypeView;//代金券类型
		TextView voucherNumView;//代金券面额
        TextView voucherDateView;//代金券使用时间
        ImageView voucherStateImg;//代金券状态
	}
	
	class VoucherListAdapter extends BaseAdapter{
		LayoutInflater lin;
		
		public VoucherListAdapter(Context context){
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return voucherItemInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return voucherItemInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup arg2) {
			ViewHold viewHold = null;
			if(converView == null){
				viewHold = new ViewHold();
				// Inflated with no parent, so the row layout's own layout parameters are not
				// applied against the list.
				converView = lin.inflate(R.layout.myvoucher_list_item, null);
				viewHold.voucherView = converView.findViewById(R.id.myvouvher_layout_view);
				viewHold.voucherIdView = (TextView) converView.findViewById(R.id.myvouvher_vouvherId_view);
				viewHold.voucherTypeView = (TextView) converView.findViewById(R.id.myvouvher_type_view);
				viewHold.voucherNumView = (TextView) converView.findViewById(R.id.myvouvher_num_view);
				viewHold.voucherDateView = (TextView) converView.findViewById(R.id.myvouvher_usetime_view);
				viewHold.voucherStateImg = (ImageView) converView.findViewById(R.id.myvouvher_usestate_img);
				converView.setTag(viewHold);
			}else{
				viewHold = (ViewHold) converView.getTag();
			}
			
			final VoucherRes.VoucherItemInfo itemInfo = (VoucherRes.VoucherItemInfo) getItem(position);
			viewHold.voucherIdView.setText(itemInfo.getNumber());
			// Every row shows the same fixed type label; only number, amount and end time come
			// from the item.
			viewHold.voucherTypeView.setText("仅限众筹");
			// The amount is followed by the yuan sign, for example a price of 50 reads "50元".
			viewHold.voucherNumView.setText(itemInfo.getPrice()+"元");
			// The end time is formatted through TimeUtil.getYmdFromUTC3 before display.
			viewHold.voucherDateView.setText(TimeUtil.getYmdFromUTC3(itemInfo.getEnd_time()));
						
			// Replaced on each bind, so a recycled row returns the voucher it now displays.
			converView.setOnClickListener(new View.OnClickListener() {  
				  
		          @Override  
		          public void onClick(View arg0) {
		        	  goBack(itemInfo);
		          }  
		      });  
			
			return converView;
		}
		
		/**
		 * 返回所选代金券
		 * @param itemInfo
		 */
		private void goBack(VoucherRes.VoucherItemInfo itemInfo){
			// The intent names the pay-order screen, but it only carries the result back to
			// whichever activity started this one for a result.
			Intent intent = new Intent(UserfulVoucherActivity.this, CfPayOrderActivity.class);
			intent.putExtra("voucherItem", itemInfo);
			// RESULT_OK plus the "voucherItem" extra is what the caller reads; finish() then
			// closes this screen and delivers it.
			UserfulVoucherActivity.this.setResult(RESULT_OK, intent);
			UserfulVoucherActivity.this.finish();
		}
	}
}
