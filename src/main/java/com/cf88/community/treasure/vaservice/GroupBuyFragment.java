/*
 * Loads the community's group-buy listings page by page and shows them in a pull-to-refresh list.
 * getData sends a request through mBusiness, and the reply comes back to handleMsg as a
 * GET_ALL_GROUPBUY message. handleMsg replaces or appends rows in allGroupbuyList, which the inner
 * adapter reads directly, so every change is followed by notifyDataSetChanged. refreshData resets
 * the counters and asks for page 1. onLoadMore asks for the next page only while it is within the
 * page count that showData recomputes after each load. Tapping a row stores the item in
 * application and opens the detail screen.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.request.GetgrupbuyInfoReq;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupBuyFragment extends XlistBaseOffsetFragment {
	/**
	 * Request code passed to mBusiness and matched in handleMsg to recognise the listing reply.
	 */
	private final int GET_ALL_GROUPBUY = 1;
	private int index = 2;
	/**
	 * Sent as req.sort on every request; nothing in this class assigns it another value.
	 */
	String currentSort = "soon";
	List<AllGroupbuyInfo.AllGroupbuyItemInfo> allGroupbuyList = new ArrayList<AllGroupbuyInfo.AllGroupbuyItemInfo>();
	GroupBuyListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.groupbuy_fragment_layout, null);
        // Set to false before the first request, as onRefresh and onLoadMore also do before
        // theirs.
        mBusiness.setIfShow(false);
		initView(view);
		resetData();
		return view;
	}

	private void initView(View view) {
		xListView = (XListView) view.findViewById(R.id.groupbuy_listview);
		// Pull-up loading starts disabled; onLoadMore still guards against requesting past the
		// known page count.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		// The adapter has no list of its own and reads allGroupbuyList on each call, so the list
		// must be changed only together with a notify.
		adapter = new GroupBuyListAdapter(getActivity());
		xListView.setAdapter(adapter);
	}

	@Override
	public void getData(int page) {
		GetgrupbuyInfoReq req = new GetgrupbuyInfoReq();
		req.community_id = application.getCommunityId();
		req.sort = currentSort;
		req.page = page;
		mBusiness.getAllGroupbyInfo(mainHandler, GET_ALL_GROUPBUY, req);
	}

	/**
	 * Sets the width to a fixed 100 pixels; the view's layout params must be
	 * LinearLayout.LayoutParams or the cast throws.
	 */
	private void setTypeWidth(View tView) {
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) tView.getLayoutParams();
		lparams.width = 100;
		tView.setLayoutParams(lparams);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleMsg(Message msg) {
		// The reply may arrive after the fragment is detached; the steps below need the activity
		// for toasts and resources, so the message is dropped.
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case GET_ALL_GROUPBUY:
			AllGroupbuyInfo allGroupbuyInfo = (AllGroupbuyInfo) msg.obj;
			if (allGroupbuyInfo.isSuccess()) {
				// An empty or missing list on a later page leaves the current rows and size as they
				// were, and on page 1 clears the rows.
				if (allGroupbuyInfo.getData() != null && allGroupbuyInfo.getData().getAllGroupbuyList() != null && allGroupbuyInfo.getData().getAllGroupbuyList().size() > 0) {
					// The server's total item count arrives as a string, and getPage turns it into
					// the page count; a non-numeric count makes parseInt throw.
					size = Integer.parseInt(allGroupbuyInfo.getData().getCount());
					// Page 1 replaces the rows, while later pages append to them.
					if (currentPage == 1) {
						allGroupbuyList.clear();
					}
					allGroupbuyList.addAll(allGroupbuyInfo.getData().getAllGroupbuyList());
					showData();
				} else if (currentPage == 1) {
					allGroupbuyList.clear();
					adapter.notifyDataSetChanged();
				}
				// Called on both outcomes so the list's refresh and load indicators always stop.
				stopRefresh();
			} else {
				showToast(getActivity(), allGroupbuyInfo.getMsg());
				// Undoes the increment made by onLoadMore, so the next pull asks for the same page
				// again: a failed page 3 sets currentPage back to 2, and the next load-more
				// requests 3.
				if (currentPage > 1) {
					currentPage--;
				}
				stopRefresh();
			}
			break;
		default:
			break;
		}
	}

	public void resetData() {
		refreshData();
	}

	/**
	 * The page count is recomputed from size before redrawing so that later onLoadMore calls use
	 * the new total.
	 */
	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}

	public void onRightDone(View v) {
		Intent mIntent = new Intent(getActivity(), MyOrderListActivity.class);
		mIntent.putExtra("display_tab", 0);
		gotoActivity(mIntent, true, true);
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHold {
		ImageView gb_state_img;
		TextView gb_time, gb_name, gb_price1, gb_price2, gb_number, gb_date;
		ImageView gb_img;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hv = null;
			if (convertView == null) {
				hv = new ViewHold();
				convertView = lin.inflate(R.layout.groupbuy_item, null);
				hv.gb_state_img = (ImageView) convertView
						.findViewById(R.id.groupbuy_state_img);
				hv.gb_time = (TextView) convertView
						.findViewById(R.id.groupbuy_time);
				hv.gb_img = (ImageView) convertView
						.findViewById(R.id.groupbuy_img);
				hv.gb_name = (TextView) convertView
						.findViewById(R.id.groupbuy_name);
				hv.gb_date = (TextView) convertView
						.findViewById(R.id.groupbuy_date);
				hv.gb_price1 = (TextView) convertView
						.findViewById(R.id.groupbuy_price1);
				hv.gb_price2 = (TextView) convertView
						.findViewById(R.id.groupbuy_price2);
				hv.gb_number = (TextView) convertView
						.findViewById(R.id.groupbuy_number);
				convertView.setTag(hv);
			} else {
				hv = (ViewHold) convertView.getTag();
			}
			final AllGroupbuyInfo.AllGroupbuyItemInfo groupbuyItemInfo = allGroupbuyList.get(position);
			// Every property set below is set again on each bind, because a recycled row still
			// carries the values from the item it showed before.
			hv.gb_state_img.setImageResource(R.drawable.ic_time);
			Date E_D = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_end());
			Date S_D = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_start());
			// -1: 未开始, 0: 进行中, 1: 已结束
			int i = TimeUtil.isInStartAndEndTime(S_D, E_D);
			// Each known case sets the text, colours and visibility of gb_date; the default case
			// only clears gb_time, so gb_date keeps whatever look the recycled row last had.
			switch (i) {
			case -1:
				hv.gb_time.setText(TimeUtil.coverDateToDateS(S_D) + "开抢");
				hv.gb_time.setTextColor(getResources().getColor(
						R.color.red));
				hv.gb_date.setVisibility(View.VISIBLE);
				hv.gb_date.setBackgroundColor(getResources().getColor(
						R.color.gray));
				hv.gb_date.setTextColor(getResources().getColor(
						R.color.white));
				hv.gb_date.setText("等待抢购");
				break;
			case 0:
				hv.gb_time.setText("活动进行中");
				hv.gb_time.setTextColor(getResources().getColor(
						R.color.red));
				hv.gb_date.setVisibility(View.VISIBLE);
				hv.gb_date.setBackgroundColor(getResources().getColor(
						R.color.red));
				hv.gb_date.setTextColor(getResources().getColor(
						R.color.white));
				hv.gb_date.setText("立即抢购");
				break;
			case 1:
				hv.gb_time.setText("已结束");
				hv.gb_time.setTextColor(getResources().getColor(
						R.color.gray));
				hv.gb_date.setVisibility(View.VISIBLE);
				hv.gb_date.setBackgroundColor(getResources().getColor(
						R.color.gray));
				hv.gb_date.setTextColor(getResources().getColor(
						R.color.white));
				hv.gb_date.setText("已结束");
				break;
			default:
				hv.gb_time.setText("");
				break;
			}
			mFetcher.loadImage(groupbuyItemInfo.getGoods_img(), hv.gb_img);
			hv.gb_name.setText(groupbuyItemInfo.getName());
			// The price is passed with an empty suffix, so only the red 17-size styling of
			// setPriceStyle takes effect.
			hv.gb_price1.setText(TextUtils.concat("￥", setPriceStyle(groupbuyItemInfo.getPrice_now(),
									"")));
			// The old price appears only when it parses and is above the current one: ago "99" and
			// now "69" shows ¥99, ago "50" shows nothing, and a non-numeric value falls to the
			// catch and shows nothing.
			if (StringUtils.isNull(groupbuyItemInfo.getPrice_ago())) {
				hv.gb_price2.setText("");
			} else {
				try {
					if (Double.parseDouble(groupbuyItemInfo.getPrice_ago()) <= Double
							.parseDouble(groupbuyItemInfo.getPrice_now())) {
						hv.gb_price2.setText("");
					} else {
						hv.gb_price2.setText("￥"
								+ groupbuyItemInfo.getPrice_ago());
					}
				} catch (Exception e) {
					hv.gb_price2.setText("");
				}
			}
			hv.gb_price2.getPaint().setAntiAlias(true);
			// setFlags replaces all of the paint's flags, which is why anti-aliasing is set again
			// alongside the strike-through.
			hv.gb_price2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			String format = "仅剩%1$s份(%2$s人已经购买)";
			// Positional arguments: the remaining inventory fills %1$s and the number already
			// bought fills %2$s.
			String tmp = String.format(format, groupbuyItemInfo.getInventory(),
					groupbuyItemInfo.getNum_yet());
			hv.gb_number.setText(tmp);
			// A new listener is set on every bind so a recycled row opens the item it currently
			// shows, which is captured as the final local.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetail(groupbuyItemInfo);
				}
			});
			return convertView;
		}
	}

	/**
	 * Colours and sizes str1 over [0, len1) and str2 over [len1, len1+len2). With "69" and "" the
	 * red 17 span covers characters 0–2, and the gray 15 span gets an empty range at 2.
	 */
	private SpannableString setPriceStyle(String str1, String str2) {
		SpannableString str = new SpannableString(str1 + str2);
		str.setSpan(new ForegroundColorSpan(Color.RED), 0,
				str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 后缀文字颜色
		str.setSpan(new ForegroundColorSpan(Color.GRAY), str1.length(),
				str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 价格文字大小
		str.setSpan(new AbsoluteSizeSpan(getDpSize(17)), 0,
				str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 后缀文字大小
		str.setSpan(new AbsoluteSizeSpan(getDpSize(15)), str1.length(),
				str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	@SuppressWarnings("unused")
	private SpannableString setYetNumStyle(String str1, String str2) {
		SpannableString str = new SpannableString(str1 + str2);
		// 价格文字颜色
		str.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 后缀文字颜色
		str.setSpan(new ForegroundColorSpan(Color.GRAY), str1.length(),
				str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	/**
	 * The item is handed to the detail screen through application state, not through the Intent.
	 */
	private void gotoDetail(AllGroupbuyInfo.AllGroupbuyItemInfo groupbuyItemInfo) {
		application.setGbOrderItemInfo(groupbuyItemInfo);
		Intent mIntent = new Intent(getActivity(), GroupBuyDetailActivity.class);
		gotoActivity(mIntent, true, false);
	}

	@Override
	public void onRefresh() {
        mBusiness.setIfShow(false);
		refreshData();
	}

	@Override
	public void refreshData() {
		// Setting page to 0 keeps onLoadMore from requesting anything until the page-1 reply sets
		// a new page count.
		currentPage = 1;
		size = 0;
		page = 0;
		getData(currentPage);
	}

	@Override
	public void onLoadMore() {
		// The increment is kept even when no request is sent: with page 3 and currentPage 3 it
		// becomes 4 and stays there until refreshData resets it.
		currentPage ++;
		if (currentPage <= page) {
	        mBusiness.setIfShow(false);
			getData(currentPage);
		}
	}
}
