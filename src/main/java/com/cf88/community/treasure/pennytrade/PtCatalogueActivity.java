/*
 * Shows the current community's group-buy offers in a pull-to-refresh list and opens an offer's
 * detail page on tap. refreshData resets the paging counters and requests page 1; onLoadMore
 * requests the next page while one remains. handleMsg replaces the rows on page 1 or appends them
 * on later pages, sets size from the reply's count, and then calls showData so that getPage runs
 * before the adapter redraws. The adapter reads allGroupbuyList directly and derives each row's
 * status text from the offer's start and end dates. The right title button opens the user's order
 * list.
 */
package com.cf88.community.treasure.pennytrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetActivity;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo.AllGroupbuyItemInfo;
import com.cf88.community.treasure.request.GetgrupbuyInfoReq;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拼团列表页
 * 
 */
public class PtCatalogueActivity extends XlistBaseOffsetActivity {
	private GroupBuyListAdapter adapter;
	private final int GET_ALL_GROUPBUY = 1;
	/**
	 * Shared by handleMsg, which fills it, and the adapter, which reads it; the adapter is
	 * notified only through showData.
	 */
	List<AllGroupbuyItemInfo> allGroupbuyList = new ArrayList<AllGroupbuyItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pt_cl_list);
		initView();
		initViewState();
		resetData();
	}
	
	private void initView() {
		xListView = (XListView) findViewById(R.id.xlv_pt_cl_list_listview);//XlistView
		adapter = new GroupBuyListAdapter(getApplicationContext());
		// Loading more from the list footer is switched off here.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setAdapter(adapter);
	}

	private void initViewState() {
		// 顶部导航
		txtTitle.setText(getString(R.string.pt_name));
		txtRight.setText("订单");
	}
	
	public void resetData() {
		refreshData();
	}
	//重置刷新
	@Override
	public void refreshData() {
		// currentPage, size and page are cleared together, so that a stale page count cannot allow
		// loading more after a reset.
		currentPage = 1;
		size = 0;
		page = 0;
		getData(currentPage);
	}
	//刷新
	@Override
	public void onRefresh() {
		mDataBusiness.setIfShow(false);
		refreshData();
	}
	//加载更多
	@Override
	public void onLoadMore() {
		// The counter moves before the check; for example, with page = 3 and currentPage = 3 it
		// becomes 4, and no request is sent.
		currentPage ++;
		if (currentPage <= page) {
			mDataBusiness.setIfShow(false);
			getData(currentPage);
		}
	}
	//请求拼团列表
	@Override
	public void getData(int pageNum) {
		GetgrupbuyInfoReq grupbuyInfoReq = new GetgrupbuyInfoReq();
		grupbuyInfoReq.community_id = application.getCommunityId();
		// Every request sends type 1 and the current community id, plus the page number passed in.
		grupbuyInfoReq.type = 1;
		grupbuyInfoReq.page = pageNum;
		mDataBusiness.getAllGroupbyInfo(handler, GET_ALL_GROUPBUY, grupbuyInfoReq );
	}
	//封装数据页码
	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}
	
	//订单按钮
	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		Intent intent = new Intent(PtCatalogueActivity.this, MyOrderListActivity.class);
		gotoActivity(intent, true, false);
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case GET_ALL_GROUPBUY:
			AllGroupbuyInfo allGroupbuyInfo = (AllGroupbuyInfo) msg.obj;
			if(allGroupbuyInfo.isSuccess()){
				// An empty or missing list on a later page leaves the rows as they were, and on
				// page 1 clears them. stopRefresh still runs for any successful response.
				if(allGroupbuyInfo.getData()!=null&&allGroupbuyInfo.getData().getAllGroupbuyList()!=null&&allGroupbuyInfo.getData().getAllGroupbuyList().size()>0){
					// size comes from the server's total count string, not from the rows received.
					size = Integer.parseInt(allGroupbuyInfo.getData().getCount());
					if (currentPage == 1) {//清空
						allGroupbuyList.clear();
					}
					allGroupbuyList.addAll(allGroupbuyInfo.getData().getAllGroupbuyList());
					showData();
				} else if (currentPage == 1) {
					allGroupbuyList.clear();
					showData();
				}
				stopRefresh();
			}else {
				showToast(this, allGroupbuyInfo.getMsg());
				if (currentPage > 1) {
					// Stepping back lets the next load-more request the same page again; for
					// example, a failed page 3 sets currentPage to 2, and the next onLoadMore asks
					// for 3 again.
					currentPage--;
				}
				stopRefresh();
			}
			break;
		}
	}

	//adapter
	static class ViewHold {
		TextView gb_time,gb_name,gb_date,gb_price1,gb_price2,gb_number;
		ImageView gb_state_img,gb_img;
	}
	
	class GroupBuyListAdapter extends BaseAdapter {

		private LayoutInflater lin;

		public GroupBuyListAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return allGroupbuyList.size();
		}

		@Override
		public Object getItem(int position) {
			return allGroupbuyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold holder;
			if (convertView == null) {
				holder = new ViewHold();
				convertView = lin.inflate(R.layout.groupbuy_item, null);
				holder.gb_state_img = (ImageView) convertView
						.findViewById(R.id.groupbuy_state_img);
				holder.gb_time = (TextView) convertView
						.findViewById(R.id.groupbuy_time);
				holder.gb_img = (ImageView) convertView
						.findViewById(R.id.groupbuy_img);
				holder.gb_name = (TextView) convertView
						.findViewById(R.id.groupbuy_name);
				holder.gb_date = (TextView) convertView
						.findViewById(R.id.groupbuy_date);
				holder.gb_price1 = (TextView) convertView
						.findViewById(R.id.groupbuy_price1);
				holder.gb_price2 = (TextView) convertView
						.findViewById(R.id.groupbuy_price2);
				holder.gb_number = (TextView) convertView
						.findViewById(R.id.groupbuy_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHold) convertView.getTag();
			}
			final AllGroupbuyItemInfo groupbuyItemInfo = allGroupbuyList.get(position);
			holder.gb_state_img.setImageResource(R.drawable.ic_time);

			Date date_end = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_end());
			Date date_start = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_start());
			// The result selects the row state: 0 means the offer is running, 1 means it has
			// ended, and -1 means it has not started yet. Any other value only blanks the time
			// text.
			int startAndEndTime = TimeUtil.isInStartAndEndTime(date_start, date_end);
			switch (startAndEndTime) {
			case 0: //进行时
				holder.gb_time.setText("活动进行中");
				holder.gb_time.setTextColor(getResources().getColor(R.color.red));
				holder.gb_date.setVisibility(View.VISIBLE);
				holder.gb_date.setBackgroundColor(getResources().getColor(R.color.red));
				holder.gb_date.setTextColor(getResources().getColor(R.color.white));
				holder.gb_date.setText("立即抢购");
				break;

			case 1: // 已结束
				holder.gb_time.setText("已结束");
				holder.gb_time.setTextColor(getResources().getColor(R.color.gray));
				holder.gb_date.setVisibility(View.VISIBLE);
				holder.gb_date.setBackgroundColor(getResources().getColor(R.color.gray));
				holder.gb_date.setTextColor(getResources().getColor(R.color.white));
				holder.gb_date.setText("已结束");
				break;
			 case -1: // 未开始
				holder.gb_time.setText(TimeUtil.coverDateToDateS(date_start)+"开抢");
				holder.gb_time.setTextColor(getResources().getColor(R.color.red));
				holder.gb_date.setVisibility(View.VISIBLE);
				holder.gb_date.setBackgroundColor(getResources().getColor(R.color.gray));
				holder.gb_date.setTextColor(getResources().getColor(R.color.white));
				holder.gb_date.setText("等待抢购");
				break;
			default:
				holder.gb_time.setText("");
				break;
			}
			
			mFetcher.loadImage(groupbuyItemInfo.getGoods_img(), holder.gb_img);
			
			holder.gb_name.setText(groupbuyItemInfo.getName());
			// Only the price gets the red 17dp span, because the second part passed in is empty.
			holder.gb_price1.setText(TextUtils.concat("￥", setPriceStyle(groupbuyItemInfo.getPrice_now(), "")));
			
			
			if(!StringUtils.isNull(groupbuyItemInfo.getPrice_ago())) {
				try {//原价高于现价时才显示原价
					// The old price is shown only when both strings parse and it is higher; for
					// example, "99" against "59" shows "￥99" struck through. A parse failure
					// leaves the field blank.
					if(Double.parseDouble(groupbuyItemInfo.getPrice_ago())>Double.parseDouble(groupbuyItemInfo.getPrice_now())) {
						holder.gb_price2.setText("￥"+groupbuyItemInfo.getPrice_ago() );
					} else {
						holder.gb_price2.setText("");
					}
				} catch(Exception e) {
					holder.gb_price2.setText("");
				}
			} else {
				holder.gb_price2.setText("");
			} 
			
			holder.gb_price2.getPaint().setAntiAlias(true);// 抗锯齿
			// The strike-through flag is set on every bind, including rows whose old price is
			// blank.
			holder.gb_price2.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
			// %1$s takes the inventory and %2$s the bought count; for example, "5" and "12" give
			// "仅剩5份(12人已经购买)".
			String format = "仅剩%1$s份(%2$s人已经购买)";
			String tmp = String.format(format, groupbuyItemInfo.getInventory(), groupbuyItemInfo.getNum_yet());
			holder.gb_number.setText(tmp);
			// The listener is set on every bind, so a recycled row opens the offer it currently
			// shows, not the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//跳转详情
					gotoDetail(groupbuyItemInfo);
				}
			});
			return convertView;
		}
		
	}

	/**
	 * Colours and sizes are applied by character ranges: str is red at 17dp, and str2 is gray at
	 * 15dp. With an empty str2, the second pair of spans covers nothing.
	 */
	private SpannableString setPriceStyle(String str, String str2) {
		SpannableString spannableString = new SpannableString(str + str2);
		spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 0,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//红色
		spannableString.setSpan(new ForegroundColorSpan(0xFF888888),
				str.length(), str.length() + str2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//原价灰色
		spannableString.setSpan(new AbsoluteSizeSpan(getDpSize(17)), 0,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(getDpSize(15)),
				str.length(), str.length() + str2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Like setPriceStyle but with colours only: str is black and str2 is gray.
	 */
	private SpannableString setYetNumStyle(String str, String str2) {
		SpannableString spannableString = new SpannableString(str + str2);
		spannableString.setSpan(new ForegroundColorSpan(0xFF000000), 0,//黑色
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(0xFF888888),
				str.length(), str.length() + str2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//灰色
		return spannableString;
	}
	
	private void gotoDetail(AllGroupbuyItemInfo groupbuyItemInfo){
		// The chosen offer is stored on the application before the detail screen is started; the
		// Intent carries no extras.
		application.setGbOrderItemInfo(groupbuyItemInfo);
		Intent intent = new Intent(PtCatalogueActivity.this,PtGoodDetailsActivity.class);
		gotoActivity(intent, true, false);
	}
}
