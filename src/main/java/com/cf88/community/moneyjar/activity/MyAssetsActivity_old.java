/*
 * Shows the user's asset screen as one list: a spacer view, a two-row summary of income and
 * cumulative deductions read from the shared user info in MyApplication, and a bottom row linking
 * to bank card management and trading detail. A MergeAdapter joins these pieces, and each row's
 * click handler starts another activity. The header button and the deduction row both open
 * MyBuyProductionActivity, passing a page-source code (1 or 3) that decides which lists that
 * screen builds.
 */
package com.cf88.community.moneyjar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.widget.HFreeListView;

import java.math.BigDecimal;

public class MyAssetsActivity_old extends BaseActivity {

	HFreeListView hfreeListView;
	TextView txtMenuRightBtn;
	MyAssetsAdapter mMyAssetsAdapter;
	ListViewTopAdapter mListViewTopAdapter;
	ListViewBottomAdapter mListViewBottomAdapter;
	View line1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_listview);
        txtMenuRightBtn = (TextView) findViewById(R.id.menu_right_btn);
        txtMenuRightBtn.setText("已购服务");
        setTitle("我的资产");
        hfreeListView = (HFreeListView) findViewById(R.id.hfreeListView);
        // Inflated with a null parent, so the root attributes of the spacer layout are not applied
        // as layout params at this point.
        line1 = LayoutInflater.from(this).inflate(R.layout.line_set_space , null);

        MergeAdapter adapter = new MergeAdapter();
        mMyAssetsAdapter = new MyAssetsAdapter();
        mListViewBottomAdapter = new ListViewBottomAdapter();

        // Rows appear in the order these pieces are added: the spacer, then the two summary rows,
        // then the bottom links.
        adapter.addView(line1);
        adapter.addAdapter(mMyAssetsAdapter);
        adapter.addAdapter(mListViewBottomAdapter);

        hfreeListView.setAdapter(adapter);

        txtMenuRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAssetsActivity_old.this, MyBuyProductionActivity.class);
				// Page source 1 makes MyBuyProductionActivity build its four order sections and
				// request the user's orders.
				it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
				startActivity(it);
			}
		});
	}
	
	/**
	 * Offers top-up and withdrawal; the tapped item's index picks the target screen, 0 for
	 * TopUpActivity and 1 for WithDrawalActivity, so the array order must match the switch below.
	 */
	public void showDialog(){
		final String[] item = {"充值","提现"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setItems(item, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					//充值
					case 0:
						Intent it = new Intent(MyAssetsActivity_old.this ,TopUpActivity.class);
						startActivity(it);
						break;
					//提现
					case 1:
						Intent i= new Intent(MyAssetsActivity_old.this ,WithDrawalActivity.class);
						startActivity(i);
						break;			
					default:
						break;
					}
					
				}
			});
			builder.create().show();
	}
	/**
	 * Single-row block showing the balance and the formatted money total, where a tap on the
	 * balance area opens the top-up and withdrawal dialog.
	 */
	class ListViewTopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserInfoData userInfoData = MyApplication.getInstance().userInfoData;

			View viewTop;
			// The view is reused when given, but the findViewById lookups below still run on every
			// bind.
			if(convertView == null){
				viewTop = LayoutInflater.from(MyAssetsActivity_old.this).inflate(R.layout.moneyjar_my_assets_listview_top, null);
				convertView = viewTop;
			}else{
				viewTop = convertView;
			}
			TextView txtValue = (TextView) viewTop.findViewById(R.id.txtValue);
			TextView txtValue2 = (TextView) viewTop.findViewById(R.id.txtValue2);
			View layoutBalance = viewTop.findViewById(R.id.layoutBalance);
			View layoutAssets = viewTop.findViewById(R.id.layoutAssets);
			// With no user info yet, the texts and the click handler stay as the layout or an
			// earlier bind left them.
			if(userInfoData != null){
				txtValue.setText(getString(R.string.rmb) + userInfoData.balance);
				// The total goes through BigDecimal and is formatted to two decimals, so 1234.5
				// shows as 1234.50 after the currency prefix.
				BigDecimal tmp = new BigDecimal(userInfoData.getMoneyTotal());
				txtValue2.setText(getString(R.string.rmb) + String.format("%.2f", tmp));
				layoutBalance.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//提现，充值
						showDialog();
					}
				});
				
			}
			return convertView;
		}
		
	}
	/**
	 * Two summary rows, read fresh from MyApplication on each bind: position 0 is income and
	 * position 1 is the cumulative deduction.
	 */
	class MyAssetsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(MyAssetsActivity_old.this).inflate(R.layout.moneyjar_my_assets_listview_item, null);
				viewHolder=new ViewHolder();
				viewHolder.txtLable = (TextView) convertView.findViewById(R.id.txtLable);
				viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
				viewHolder.imgItemIcon = (ImageView) convertView.findViewById(R.id.imgItemIcon);
				// The holder is stored as the tag so a recycled row skips the view lookups.
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			buildView(convertView, viewHolder, position);
			return convertView;
		}
		
		public void buildView(View view, ViewHolder viewHolder, final int position){
			UserInfoData userInfoData = MyApplication.getInstance().userInfoData;
			if(userInfoData != null){
				if(position == 0){
					viewHolder.txtLable.setText("收益:");
					viewHolder.txtValue.setText(getString(R.string.rmb) + userInfoData.total_profit);
					// INVISIBLE keeps the icon's space on the income row, so both rows keep the
					// same layout while only the deduction row shows its icon.
					viewHolder.imgItemIcon.setVisibility(View.INVISIBLE);
				}else if(position == 1){
					viewHolder.txtLable.setText("累计抵扣费用:");
					viewHolder.txtValue.setText(getString(R.string.rmb) + userInfoData.done_cut);
					viewHolder.imgItemIcon.setVisibility(View.VISIBLE);
				}else{
					viewHolder.txtLable.setText("币宝:");
					viewHolder.txtValue.setText(getString(R.string.rmb) + userInfoData.coins);
				}
				
			// The listener is replaced on every bind; a tap on position 0 does nothing, and
			// position 1 opens the purchased-services screen with page source 3, its deduction
			// list.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAssetsActivity_old.this, MyBuyProductionActivity.class);
					if(position != 0){
						if(position == 1){
							it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 3);
						}else{
							it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 2);
						}
						startActivity(it);
					}
				}
			});
			}
		}
		
	}

	/**
	 * Caches the three views of a summary row so each inflated view is searched only once.
	 */
	class ViewHolder{
		TextView txtLable;
		TextView txtValue;
		ImageView imgItemIcon;
	}
	
	class ListViewBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so both click
			// handlers are always attached to a fresh view.
			View viewBottom = LayoutInflater.from(MyAssetsActivity_old.this).inflate(R.layout.moneyjar_my_assets_listview_bottom, null);

			//点击会跳转到,银行卡管理 界面
			View layoutBankCard = viewBottom.findViewById(R.id.layoutBankCard);
			View layoutTradingDetail = viewBottom.findViewById(R.id.layoutTradingDetail);
			
			layoutBankCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAssetsActivity_old.this, BankCardManagerActivity.class);
					startActivity(it);
				}
			});
			layoutTradingDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trading detail entry opens ProfitInfoDetailActivity.
					Intent it = new Intent(MyAssetsActivity_old.this, ProfitInfoDetailActivity.class);
					startActivity(it);
				}
			});
			return viewBottom;
		}
		
	}

}
