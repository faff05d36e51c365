/*
 * Shows a paged list of group-buy items for the current community, sorted by whichever of three
 * tabs is selected. onCreate looks up the views, builds the tab row and calls refreshData, which
 * resets paging and requests page 1. The response comes back through handleMsg, which replaces or
 * extends allGroupbuyList and then notifies the adapter. Pull-to-refresh, tab changes and
 * load-more all go through getData and share the paging fields currentPage, size and page. Tapping
 * a row stores the item on the application object and opens the detail screen, and the right title
 * button opens the order list.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.data.GbSortType;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.request.GetgrupbuyInfoReq;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.util.FZ_Y3;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 生活团购列表
 */
public class GroupBuyActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Message code that routes the list response from mDataBusiness to the GET_ALL_GROUPBUY case
	 * in handleMsg.
	 */
	private final int GET_ALL_GROUPBUY = 1;
	TextView rightBtn;
	GroupBuyListAdapter adapter;
	List<Map<String, Object>> map_list1;
	LinearLayout tab;
	/**
	 * The starting tab index has to agree with currentSort: position 2 in showThemeData is "即将结束"
	 * with value "soon", so the first request and the highlighted tab match.
	 */
	private int index = 2;
	String currentSort = "soon";
	/** 虚拟分类数据 */
	List<GbSortType> gbSortTypes;
	LayoutInflater lin;
	private Handler mHandler;
	/**
	 * Backs GroupBuyListAdapter. Page 1 responses replace its contents and later pages append to
	 * it.
	 */
	List<AllGroupbuyInfo.AllGroupbuyItemInfo> allGroupbuyList = new ArrayList<AllGroupbuyInfo.AllGroupbuyItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuy);

		mHandler = new Handler();
		lin = LayoutInflater.from(this);
		// initView must run first, because showThemeData adds tabs into the tab layout it finds
		// and the response to refreshData notifies the adapter it creates.
		initView();
		showThemeData();
		refreshData();

	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("生活团购");
		xListView = (XListView) findViewById(R.id.groupbuy_listview);
		rightBtn = (TextView) findViewById(R.id.menu_right_btn);
		rightBtn.setText("订单");
		tab = (LinearLayout) findViewById(R.id.tab);

		// Only pull-to-refresh is turned on here, so onLoadMore is reached only if pull-load is
		// enabled elsewhere.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		adapter = new GroupBuyListAdapter(GroupBuyActivity.this);
		xListView.setAdapter(adapter);
	}

	/**
	 * Sends the community id, the active sort value and the requested page. The reply is posted to
	 * handler with GET_ALL_GROUPBUY.
	 */
	public void getData(int currentPage) {

		GetgrupbuyInfoReq req = new GetgrupbuyInfoReq();
		req.community_id = application.getCommunityId();
		req.sort = currentSort;
		req.page = currentPage;
		mDataBusiness.getAllGroupbyInfo(handler, GET_ALL_GROUPBUY, req);
	}

	private void setTypeWidth(View textView) {

		// The cast requires the tab's text view to sit inside a LinearLayout in
		// neighbortype_tab_item. Otherwise it throws ClassCastException.
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		// 每个textview的宽度为屏幕宽度的1/3
		ll.width = getWindowWidth() / 3;
		textView.setLayoutParams(ll);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the tab views carry an Integer tag, and it holds their position. Other clicks are
		// left to the superclass.
		if (v.getTag() instanceof Integer) {
			int idx = (Integer) v.getTag();
			setIndex(idx);
		}
	}

	public void setIndex(int idx) {
		// Tapping the tab that is already active does nothing, so it does not trigger a second
		// fetch. For example, tapping "最热" (tag 1) while "soon" is active highlights tab 1, sets
		// currentSort to "hot" and reloads page 1.
		if (idx != index) {
			index = idx;
			for (int i = 0; i < tab.getChildCount(); i++) {
				View tv = tab.getChildAt(i);
				tv.setSelected(i == index);
			}
			currentSort = gbSortTypes.get(idx).getSort();
			refreshData();
		}
	}

	private void showThemeData() {
		gbSortTypes = new ArrayList<GbSortType>();
		// types and values are parallel arrays: position i gives a tab's label, its sort value and
		// the Integer tag that setIndex later uses to look it up in gbSortTypes.
		String[] types = new String[] { "最新", "最热", "即将结束" };
		String[] values = new String[] { "new", "hot", "soon" };
		for (int i = 0; i < types.length; i++) {
			GbSortType info = new GbSortType();
			info.setName(types[i]);
			info.setSort(values[i]);
			gbSortTypes.add(info);
		}

		for (int i = 0; i < gbSortTypes.size(); i++) {
			GbSortType typeInfo = gbSortTypes.get(i);
			View view = lin.inflate(R.layout.neighbortype_tab_item, null);
			TextView tv = (TextView) view
					.findViewById(R.id.neighbortype_tab_item_tv);
			FZ_Y3.applyTypeface(tv);
			tv.setText(typeInfo.getName());
			view.setSelected(i == index);
			view.setTag(i);// 通过tag保存角标
			view.setOnClickListener(this);
			setTypeWidth(tv);
			tab.addView(view);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {

		case GET_ALL_GROUPBUY:
			AllGroupbuyInfo allgroupBuyInfo = (AllGroupbuyInfo) msg.obj;
			if (allgroupBuyInfo.isSuccess()) {
				if (allgroupBuyInfo.getData() != null
						&& allgroupBuyInfo.getData().getAllGroupbuyList() != null
						&& allgroupBuyInfo.getData().getAllGroupbuyList().size() > 0) {
					// Stores the server's total item count for getPage. A count that is not
					// numeric throws NumberFormatException here.
					size = Integer
							.parseInt(allgroupBuyInfo.getData().getCount());
					// Page 1 replaces the list, and later pages are appended. A later page with
					// no items changes neither the list nor size.
					if (currentPage == 1) {
						allGroupbuyList.clear();
					}
					allGroupbuyList.addAll(allgroupBuyInfo.getData()
							.getAllGroupbuyList());
					showData();
				} else if (currentPage == 1) {
					allGroupbuyList.clear();
					adapter.notifyDataSetChanged();
				}
				// Called on every outcome, so the list's refresh indicator is always stopped.
				stopRefresh();
			} else {
				showToast(this, allgroupBuyInfo.getMsg());
				// Rolls back a failed load-more so the next attempt asks for the same page. For
				// example, if page 3 fails, currentPage drops to 2 and the next onLoadMore
				// requests 3 again.
				if (currentPage > 1) {
					currentPage--;
				}
				stopRefresh();
			}
			break;
		}
	}

	private void showData() {
		// getPage runs before the adapter is notified, so the page limit used by onLoadMore
		// reflects the new size.
		getPage();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHold {
		ImageView gb_state_img;
		TextView gb_time;
		ImageView gb_img;
		TextView gb_name;
		TextView gb_date;
		TextView gb_price1;
		TextView gb_price2;
		TextView gb_number;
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

		@SuppressLint("ShowToast")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHold holder;
			// A row layout is inflated only when the list has no recycled view to offer.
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
			final AllGroupbuyInfo.AllGroupbuyItemInfo groupbuyItemInfo = allGroupbuyList
					.get(position);
			holder.gb_state_img.setImageResource(R.drawable.ic_time);
			Date date = TimeUtil.getYmdToData(groupbuyItemInfo.getDate_end());
			Date currentDate = new Date();
			// When TimeUtil.getDataCha(now, end) is -1 or less, the row shows "已结束" in gray.
			// Otherwise it shows the end date in red.
			if (TimeUtil.getDataCha(currentDate, date) <= -1) {
				// 已结束
				holder.gb_time.setText("已结束");
				holder.gb_time.setTextColor(getResources().getColor(
						R.color.gray));
			} else {
				holder.gb_time.setText(groupbuyItemInfo.getDate_end());
				holder.gb_time.setTextColor(getResources()
						.getColor(R.color.red));
			}

			mFetcher.loadImage(groupbuyItemInfo.getGoods_img(), holder.gb_img);
			holder.gb_name.setText(groupbuyItemInfo.getName());
			holder.gb_date.setText(groupbuyItemInfo.getDate_start());
			// Builds text such as "￥9.9" in red followed by "/份" in gray, styled by setPriceStyle.
			holder.gb_price1.setText(setPriceStyle(
					"￥" + groupbuyItemInfo.getPrice_now(),
					"/" + groupbuyItemInfo.getMin_unit()));

			// 判断现价与原价

			if (StringUtils.isNull(groupbuyItemInfo.getPrice_ago())) {
				holder.gb_price2.setText("");
			} else {
				try {
					if (Double.parseDouble(groupbuyItemInfo.getPrice_ago()) <= Double
							.parseDouble(groupbuyItemInfo.getPrice_now())) {
						holder.gb_price2.setText("");
					} else {
						holder.gb_price2.setText("￥"
								+ groupbuyItemInfo.getPrice_ago() + "/"
								+ groupbuyItemInfo.getMin_unit());
					}
				} catch (Exception e) {
					holder.gb_price2.setText("");
				}

			}
			holder.gb_price2.getPaint().setAntiAlias(true);// 抗锯齿
			// setFlags replaces all of the paint's flags with strike-through plus anti-alias, and
			// this is reapplied on every bind.
			holder.gb_price2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰

			holder.gb_number.setText(setYetNumStyle(
					groupbuyItemInfo.getNum_yet(), "人已购买"));
			// The listener is set on every bind so that a recycled row opens the item it currently
			// shows, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					gotoDetail(groupbuyItemInfo);
				}
			});

			return convertView;
		}
	}

	/**
	 * The item is handed over through the application object rather than the intent, and
	 * GroupBuyDetailActivity reads it back with getGbOrderItemInfo.
	 */
	private void gotoDetail(AllGroupbuyInfo.AllGroupbuyItemInfo groupbuyItemInfo) {
		application.setGbOrderItemInfo(groupbuyItemInfo);
		Intent intent = new Intent(GroupBuyActivity.this,
				GroupBuyDetailActivity.class);
		gotoActivity(intent, true, false);
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		Intent intent = new Intent(GroupBuyActivity.this,
				MyOrderListActivity.class);
		gotoActivity(intent, true, false);
	}

	/**
	 * s1 gets red and the size from getDpSize(17) over [0, s1.length()). s2 gets gray and
	 * getDpSize(15) over the rest. Both arguments must be non-null, since their lengths bound the
	 * spans.
	 */
	private SpannableString setPriceStyle(String s1, String s2) {
		SpannableString sp = new SpannableString(s1 + s2);
		ForegroundColorSpan fcp = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan fcp2 = new ForegroundColorSpan(Color.GRAY);
		sp.setSpan(fcp, 0, s1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(fcp2, s1.length(), s1.length() + s2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(getDpSize(17));
		sp.setSpan(absoluteSpan, 0, s1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan absoluteSpan2 = new AbsoluteSizeSpan(getDpSize(15));
		sp.setSpan(absoluteSpan2, s1.length(), s1.length() + s2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Same span split as setPriceStyle but without size spans: the count in black, then the suffix
	 * in gray. A null s1 would throw at s1.length().
	 */
	private SpannableString setYetNumStyle(String s1, String s2) {
		SpannableString sp = new SpannableString(s1 + s2);
		ForegroundColorSpan fcp = new ForegroundColorSpan(Color.BLACK);
		ForegroundColorSpan fcp2 = new ForegroundColorSpan(Color.GRAY);
		sp.setSpan(fcp, 0, s1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(fcp2, s1.length(), s1.length() + s2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onRefresh() {
		mDataBusiness.setIfShow(false);
		refreshData();
	}

	private void refreshData() {
		currentPage = 1;
		// size and page are zeroed, so onLoadMore cannot request another page until a response
		// repopulates them.
		size = 0;
		page = 0;
		getData(currentPage);
	}

	@Override
	public void onLoadMore() {
		// currentPage is incremented before the check. For example, with page 3 and currentPage 2,
		// page 3 is requested. With currentPage already at 3, nothing is sent.
		currentPage++;
		if (currentPage <= page) {
			mDataBusiness.setIfShow(false);
			getData(currentPage);
		}
	}

}
