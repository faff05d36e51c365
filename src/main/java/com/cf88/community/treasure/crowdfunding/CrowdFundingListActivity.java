/*
 * Shows a paged list of crowdfunding projects, filtered by one of four categories chosen from a
 * tab strip. onCreate reads the category, the tab visibility and the title from the Intent, builds
 * the tabs, then calls setIndex. setIndex stores the category in type and calls refreshData.
 * getData sends the offset and type to mDataBusiness, and the reply comes back through handleMsg
 * as a GET_CFLIST message. handleMsg replaces or extends cfProductInfos and notifies LAdapter,
 * which draws each row's status colour, days left and funding percentage against the server time
 * kept in currentTime.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfListRes;
import com.cf88.community.treasure.crowdfunding.bean.CfProductInfo;
import com.cf88.community.treasure.crowdfunding.request.GetCfListReq;
import com.cf88.community.treasure.data.GbSortType;
import com.cf88.community.treasure.util.ArithUtils;
import com.cf88.community.treasure.util.FZ_Y3;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CrowdFundingListActivity extends BaseActivity implements XListView.IXListViewListener{

	private int type;//1-奖励  2-公益  3-股权  4-债权
	LayoutInflater lin;
	List<GbSortType> gbSortTypes; // 主题
	LinearLayout tab; // TAB

	private boolean isDisplayNavitater = true; // 默认显示主题列表
	
	private final int GET_CFLIST = 1;

	private List<CfProductInfo> cfProductInfos = new ArrayList<>();
	
	/**
	 * Server time from the latest list reply; each row's status and days-left text are computed
	 * against it rather than the device clock.
	 */
	double currentTime;
	private LAdapter mLAdapter;
	/**
	 * Starts at -1 so the first setIndex call from onCreate passes the change check and triggers
	 * the first load.
	 */
	private int index = -1;
	private String mIntentTitle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_list);
		type = getIntent().getIntExtra("type", 0);
		isDisplayNavitater = getIntent().getBooleanExtra("is_display_navigater", true);
		mIntentTitle = getIntent().getStringExtra("mIntentTitle");
		lin = LayoutInflater.from(this);
		// Order matters: initView finds tab and xListView, initViewData attaches the adapter, and
		// showThemeData must fill the tabs before setIndex marks one selected and starts the
		// request.
		initView();
		initViewData();
		showThemeData();
		// A type of 0 or less, including the default when no extra is passed, gives a negative
		// position and falls back to tab 0; e.g. type 3 selects tab 2.
		int pos = type - 1;
		if(pos <0){
			setIndex(0);
		}else{
			setIndex(pos);
		}
		

	}
	private void initView() {
		if (StringUtils.isNull(mIntentTitle)) {
			setTitle("众筹项目");
		}else {
			setTitle(mIntentTitle);
		}
		
		TextView rTextView = (TextView) findViewById(R.id.menu_right_btn);
		rTextView.setTextSize(14f);
		rTextView.setText("我的众筹");
		
		tab = (LinearLayout) findViewById(R.id.tab);
		
		xListView =(XListView) findViewById(R.id.lv_cf_list_list);
		xListView.setXListViewListener(this);
		
	}
	private void initViewData() {
		mLAdapter = new LAdapter();
		xListView.setAdapter(mLAdapter);
		xListView.setPullLoadEnable(false);
		
	}

	private void getData(int _offset){
		GetCfListReq req = new GetCfListReq();
		req.offset = _offset;
		req.op_type = type;
		mDataBusiness.getViewListCf(handler, GET_CFLIST, req);
		
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_CFLIST:
			CfListRes result = (CfListRes) msg.obj;

			if (result.isSuccess()) {
				if (result.getData() != null
						&& result.getData().getZc_list() != null) {
					// count and current_time arrive as strings; a non-numeric value makes parseInt
					// or parseDouble throw here.
					size = Integer.parseInt(result.getData().getCount());
					currentTime = Double.parseDouble(result.getData().getCurrent_time());
					
					// offset 0 means a refresh: the old list is cleared and the field is pointed
					// at the reply's list, which the adapter reads through getCount and getItem.
					// Later pages are appended and advance currentPage instead.
					if (offset == 0) {
						cfProductInfos.clear();
						cfProductInfos = result.getData().getZc_list();
						showData();
					} else {
						currentPage++;
						cfProductInfos.addAll(result.getData().getZc_list());
						showData();
					}
				}
			}else {
				showToast(result.getMsg());
			}
			// Reached on success and on failure alike, ending the list's refresh state.
			stopRefresh();
			break;


		default:
			break;
		}
	}
	private void showData() {
		getPage();
		mLAdapter.notifyDataSetChanged();
	}
	/**
	 * Resets the paging counters and requests the first page; used on a tab change and on
	 * pull-to-refresh.
	 */
	public void refreshData() {
		currentPage = 1;
		offset = 0;
		size = 0;
		page = 0;
		getData(offset);
	}
	private void setTypeWidth(View text) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
		// Each tab takes a quarter of the window width to fit the four categories, e.g. 1080 px
		// gives 270 px per tab.
		lp.width = getWindowWidth() / 4;
		text.setLayoutParams(lp);
	}
	public void setIndex(int _index) {
		// Re-selecting the current tab does nothing, so no duplicate request is sent.
		if (_index != index) {
			index = _index;
			for (int i = 0; i < tab.getChildCount(); i++) {
				View tv = tab.getChildAt(i);
				tv.setSelected(i == index);
			}
			// Tab position 0-3 maps to category 1-4 before the reload.
			type = index + 1;
			refreshData();
		}
	}
	private void showThemeData() {
		gbSortTypes = new ArrayList<GbSortType>();
		String[] names = new String[]{"奖励", "公益", "股权", "债权"};
		for (int i = 0; i < names.length; i++) {
			GbSortType type = new GbSortType();
			type.setName(names[i]);
			gbSortTypes.add(type);
		}
		for (int i = 0; i < gbSortTypes.size(); i++) {
			GbSortType typeInfo = gbSortTypes.get(i);
			View view = lin.inflate(R.layout.white_tab_item, null);
			TextView tv = (TextView) view.findViewById(R.id.neighbortype_tab_item_tv);
			FZ_Y3.applyTypeface(tv);
			tv.setText(typeInfo.getName());
			// index is still -1 while onCreate builds the tabs, so none is selected until setIndex
			// runs.
			view.setSelected(i == index);
			// The position stored as an Integer tag is what onClick checks for and passes to
			// setIndex.
			view.setTag(i);
			view.setOnClickListener(this);
			setTypeWidth(tv);
			tab.addView(view);
		}
		if (isDisplayNavitater) {
			tab.setVisibility(View.VISIBLE);
		}else {
			tab.setVisibility(View.GONE);
		}
		
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getTag() instanceof Integer) {
			int id = (Integer) v.getTag();
			setIndex(id);
		}
			

	}
	@Override
	public void onRefresh() {
		refreshData();
	}
	@Override
	public void onLoadMore() {
		// Requests only while pages remain; the offset is the number of rows already loaded at 10
		// per page, e.g. currentPage 2 asks from offset 20.
		if (currentPage <= page) {
			mDataBusiness.setIfShow(false);
			offset = currentPage * 10;
			getData(offset);
		}
	}
	@Override
	public void onRightDone(View v) {
		Intent intent = new Intent(this, CrowdFundingMainActivity.class);
		gotoActivity(intent, false, false);
	}
	
	
	private class LAdapter extends BaseAdapter implements View.OnClickListener{

		@Override
		public int getCount() {
			return cfProductInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return cfProductInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below must reset the state text, colours and
			// progress layer that a previous product may have set.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.crowdfunding_project_list_item, null);
			}
			
			ImageView cfIv =(ImageView) convertView.findViewById(R.id.iv_cf_item);
			CfProductInfo productInfo = (CfProductInfo) getItem(position);
			TextView stateView =(TextView) convertView.findViewById(R.id.tv_cf_project_list_item_state);
			TextView LeftDayView =(TextView) convertView.findViewById(R.id.tv_cf_project_list_item_day);
			
			TextView titleView =(TextView) convertView.findViewById(R.id.tv_cf_item_title);
			TextView finishedView =(TextView) convertView.findViewById(R.id.tv_cf_item_finished);
			TextView haveCrowdView =(TextView) convertView.findViewById(R.id.tv_cf_item_crowd);
			TextView itemPeopleView =(TextView) convertView.findViewById(R.id.tv_cf_item_people);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pb_cf_item);//更新pregress
			
			LayerDrawable ldrawable = (LayerDrawable) progressBar.getProgressDrawable();
			Drawable replace;
			// Both the numeric code and the label come from TimeUtil, using the server time and
			// the product; the code picks the colour and which time the days-left text counts to.
			int showStatus = TimeUtil.getCfStatusInt(String.valueOf(currentTime), productInfo);
			String status = TimeUtil.getCfStatus(String.valueOf(currentTime), productInfo);
			stateView.setText(status);
			switch (showStatus) {	
			
			case 2:
				stateView.setBackgroundResource(R.drawable.cf_state_green_gig);
				replace = getResources().getDrawable(R.drawable.clip_shape_progress_green);
				// Swaps the progress layer of the bar's LayerDrawable for the status colour and
				// reapplies the drawable so the change shows.
				ldrawable.setDrawableByLayerId(android.R.id.progress, replace);
				progressBar.setProgressDrawable(ldrawable);
				LeftDayView.setText(TimeUtil.getLeftDayStr(currentTime, Double.parseDouble(productInfo.getEtime())));
				break;
				
				
			// Code 1 counts down to the start time (stime); every other code counts to the end
			// time (etime).
			case 1:
				stateView.setBackgroundResource(R.drawable.cf_state_blue_big);
				replace = getResources().getDrawable(R.drawable.clip_shape_progress_blue);
				ldrawable.setDrawableByLayerId(android.R.id.progress, replace);
				progressBar.setProgressDrawable(ldrawable);
				LeftDayView.setText(TimeUtil.getLeftDayStr(currentTime, Double.parseDouble(productInfo.getStime())));
				break;
			case 3:
			case 4:
			case 5:		
				stateView.setBackgroundResource(R.drawable.cf_state_red_big);
				replace = getResources().getDrawable(R.drawable.clip_shape_progress_red);
				ldrawable.setDrawableByLayerId(android.R.id.progress, replace);
				progressBar.setProgressDrawable(ldrawable);
				LeftDayView.setText(TimeUtil.getLeftDayStr(currentTime, Double.parseDouble(productInfo.getEtime())));
				break;
			default:
				stateView.setBackgroundResource(R.drawable.cf_state_grey_big);
				replace = getResources().getDrawable(R.drawable.clip_shape_progress_grey);
				ldrawable.setDrawableByLayerId(android.R.id.progress, replace);
				progressBar.setProgressDrawable(ldrawable);
				LeftDayView.setText(TimeUtil.getLeftDayStr(currentTime, Double.parseDouble(productInfo.getEtime())));
				break;
			}
			

			if (!StringUtils.isNull(productInfo.getPic())) {
				mFetcher.loadImage(productInfo.getPic(), cfIv);
			}
			DecimalFormat df =new DecimalFormat("##0.00");
			
			double amount_money = Double.valueOf(productInfo.getTotal_amount());
			double total_money = Double.valueOf(productInfo.getTotal_money());
			// Funded fraction is money raised over the target, e.g. 2500 of 10000 gives 0.25,
			// shown as 25.00% and a progress of 25 out of 100.
			double persent = ArithUtils.div(total_money, amount_money, 4);	

			titleView.setText(productInfo.getItem_name());
			finishedView.setText(df.format(100.0 * persent) + "%");
			haveCrowdView.setText( "已筹金额：" + productInfo.getTotal_money() + "元");
			itemPeopleView.setText("参与人数：" +productInfo.getPay() + "人");
			progressBar.setMax(100);
			progressBar.setProgress((int) (100.0 * persent));
			
			
			// The product is stored as the row tag so the shared onClick can open its detail page
			// by id.
			convertView.setTag(productInfo);
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			CfProductInfo productInfo = (CfProductInfo) v.getTag();
			Intent intent = new Intent(CrowdFundingListActivity.this, CrowdFundingProjectDetailActivity.class);
			intent.putExtra("id", productInfo.getId());
			startActivity(intent);
		}
		
	}


}
