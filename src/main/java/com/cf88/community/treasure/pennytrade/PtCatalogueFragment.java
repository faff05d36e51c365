/*
 * Shows a pull-to-refresh list of group-buy offers for the current community and opens the detail
 * screen for a tapped offer. Each page is requested through mBusiness with mainHandler, and the
 * reply comes back in handleMsg. On page 1 handleMsg replaces allGroupbuyList; on later pages it
 * appends to it. It then calls getPage and notifies the adapter. The adapter draws each row from
 * that shared list: a state label worked out from the start and end dates, the prices, and the
 * stock line. refreshData resets the paging fields before asking again, and onLoadMore asks for
 * the next page only while currentPage is within page.
 */
package com.cf88.community.treasure.pennytrade;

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

public class PtCatalogueFragment extends XlistBaseOffsetFragment {
	/**
	 * Tag sent with each request and matched in handleMsg, so it must differ from any other what
	 * value this fragment's handler receives.
	 */
	private final int GET_ALL_GROUPBUY = 1;

	private GroupBuyListAdapter adapter;

	public PtCatalogueFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated without a parent, and the fragment framework attaches the returned
		// root itself.
		View view = inflater.inflate(R.layout.pt_catalogue_fragment_layout, null);
		mBusiness.setIfShow(false);
		initView(view);
		initViewState();

		// The first load goes through refreshData, so the view starts on page 1 with the paging
		// fields reset.
		resetData();
		return view;
	}

	private void initView(View view) {
		xListView = (XListView) view.findViewById(R.id.xlv_pt_cl_list_listview);
		adapter = new GroupBuyListAdapter(getActivity());
		xListView.setPullLoadEnable(false);
		// The listener is this fragment, so pull gestures reach onRefresh and onLoadMore below.
		xListView.setXListViewListener(this);
		xListView.setAdapter(adapter);
	}

	/**
	 * Builds a request for the current community and the given page. The reply is posted to
	 * mainHandler under GET_ALL_GROUPBUY, and handleMsg picks it up there.
	 */
	@Override
	public void getData(int pageIndex) {
		GetgrupbuyInfoReq req = new GetgrupbuyInfoReq();
		req.community_id = application.getCommunityId();
		req.type = 1;
		req.page = pageIndex;
		mBusiness.getAllGroupbyInfo(mainHandler, GET_ALL_GROUPBUY, req);
	}

	private void initViewState() {

	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
			case GET_ALL_GROUPBUY:
				AllGroupbuyInfo allGpInfo = (AllGroupbuyInfo) msg.obj;
				if (allGpInfo.isSuccess()) {
					if (allGpInfo.getData() != null && allGpInfo.getData().getAllGroupbuyList() != null && allGpInfo
							.getData().getAllGroupbuyList().size() > 0) {
						// The total count arrives as text and is parsed before getPage runs in
						// showData. A later page with no items skips this block entirely, so the
						// rows already shown stay in place; an empty page 1 clears them below.
						size = Integer.parseInt(allGpInfo.getData().getCount());
						// Page 1 replaces the list and later pages append, so rows pile up in the
						// order the pages were requested.
						if (currentPage == 1) {
							allGroupbuyList.clear();
						}
						allGroupbuyList.addAll(allGpInfo.getData().getAllGroupbuyList());
						showData();
					} else if (currentPage == 1) {
						allGroupbuyList.clear();
						adapter.notifyDataSetChanged();
					}
					// stopRefresh is reached when isSuccess is true, empty page or not. The
					// failure branch also shows the server message.
					stopRefresh();
				} else {
					showToast(getActivity(), allGpInfo.getMsg());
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
	 * getPage runs before the redraw, so the paging fields already reflect the new size when the
	 * list updates.
	 */
	private void showData() {
		getPage();
		adapter.notifyDataSetChanged();
	}

	public void onRightDone(View v) {
		Intent i = new Intent(getActivity(), MyOrderListActivity.class);
		// The order list opens with display_tab set to 0.
		i.putExtra("display_tab", 0);
		gotoActivity(i, true, true);
	}


	/**
	 * The list behind the adapter. handleMsg is the only code here that changes it, and each
	 * change is followed by a notifyDataSetChanged call.
	 */
	List<AllGroupbuyInfo.AllGroupbuyItemInfo> allGroupbuyList = new ArrayList<>();

	/**
	 * Reads allGroupbuyList directly rather than keeping its own copy, so every redraw shows the
	 * list as it is at that moment.
	 */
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
			// The item id is just the row position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			final ViewHold hv;
			// A row view is inflated and its children looked up only once. The holder rides on the
			// view's tag and is reused when the view is recycled.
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
			hv.gb_state_img.setImageResource(R.drawable.ic_time);
			Date dateEnd = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_end());
			Date dateStart = TimeUtil.getYmdToDataS(groupbuyItemInfo.getDate_start());
			// State 0 reads as in progress, with a red "buy now" badge. State 1 reads as ended, in
			// gray. State -1 shows the start date followed by "开抢", with a gray "waiting" badge.
			// Any other value only clears gb_time.
			int stateInt = TimeUtil.isInStartAndEndTime(dateStart, dateEnd);
			switch (stateInt) {
				case 0:
					hv.gb_time.setText("活动进行中");
					hv.gb_time.setTextColor(getResources().getColor(R.color.red));
					hv.gb_date.setVisibility(View.VISIBLE);
					hv.gb_date.setBackgroundColor(getResources().getColor(
							R.color.red));
					hv.gb_date.setTextColor(getResources().getColor(
							R.color.white));
					hv.gb_date.setText("立即抢购");
					break;
				case 1:
					hv.gb_time.setText("已结束");
					hv.gb_time.setTextColor(getResources()
							.getColor(R.color.gray));
					hv.gb_date.setVisibility(View.VISIBLE);
					hv.gb_date.setBackgroundColor(getResources().getColor(
							R.color.gray));
					hv.gb_date.setTextColor(getResources().getColor(
							R.color.white));
					hv.gb_date.setText("已结束");
					break;
				case -1:
					hv.gb_time.setText(TimeUtil.coverDateToDateS(dateStart) + "开抢");
					hv.gb_time.setTextColor(getResources().getColor(R.color.red));
					hv.gb_date.setVisibility(View.VISIBLE);
					hv.gb_date.setBackgroundColor(getResources().getColor(
							R.color.gray));
					hv.gb_date.setTextColor(getResources().getColor(
							R.color.white));
					hv.gb_date.setText("等待抢购");
					break;
				default:
					hv.gb_time.setText("");
					break;
			}
			mFetcher.loadImage(groupbuyItemInfo.getGoods_img(),
					hv.gb_img);
			hv.gb_name.setText(groupbuyItemInfo.getName());
			// For example, price_now "9.9" becomes "￥9.9". The digits get red 17dp spans; the yen
			// sign lies outside those spans.
			hv.gb_price1.setText(TextUtils.concat("￥",
					setPriceStyle(groupbuyItemInfo.getPrice_now(), "")));
			// The old price is shown only when it parses and is higher than the current price. For
			// example, 19.9 against 9.9 shows "￥19.9", while 9.9 against 9.9 shows nothing. If
			// either value fails to parse, gb_price2 is cleared.
			if (StringUtils.isNull(groupbuyItemInfo.getPrice_ago())) {
				hv.gb_price2.setText("");
			} else {
				try {

					if (Double.parseDouble(groupbuyItemInfo.getPrice_ago()) <= Double
							.parseDouble(groupbuyItemInfo.getPrice_now())) {
						hv.gb_price2.setText("");
					} else {
						hv.gb_price2.setText("￥" + groupbuyItemInfo.getPrice_ago());
					}
				} catch (Exception e) {
					hv.gb_price2.setText("");
				}
			}

			// original price is shown struck through
			hv.gb_price2.getPaint().setAntiAlias(true);
			// setFlags replaces the paint's whole flag set, so strike-through and anti-alias are
			// the only flags left on gb_price2.
			hv.gb_price2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The arguments are positional: inventory fills %1$s and num_yet fills %2$s. For
			// example, 5 and 12 give "仅剩5份(12人已经购买)".
			String format = "仅剩%1$s份(%2$s人已经购买)";
			String tmp = String.format(format,
					groupbuyItemInfo.getInventory(),
					groupbuyItemInfo.getNum_yet());
			hv.gb_number.setText(tmp);
			// A new listener is set on every bind and captures this position's item, so a recycled
			// row opens the item it now shows.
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
	 * Holder stored as each row view's tag. It is static, so it keeps no reference to the
	 * fragment.
	 */
	static class ViewHold {
		TextView gb_time;
		ImageView gb_img;
		TextView gb_name;
		TextView gb_date;
		TextView gb_price1;
		TextView gb_price2;
		TextView gb_number; // 剩余库存
		ImageView gb_state_img;
	}

	/**
	 * The first part gets a red 17dp span and the second a gray 15dp span. The adapter passes an
	 * empty second part, so only the red span covers any text.
	 */
	private SpannableString setPriceStyle(String moneySpan1, String moneySpan2) {
		SpannableString sp = new SpannableString(moneySpan1 + moneySpan2);
		sp.setSpan(new ForegroundColorSpan(Color.RED), 0, moneySpan1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.GRAY), moneySpan1.length(),
				moneySpan1.length() + moneySpan2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(getDpSize(17)), 0, moneySpan1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
				new AbsoluteSizeSpan(getDpSize(15)),
				moneySpan1.length(),
				moneySpan1.length() + moneySpan2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Colours the first part black and the second gray, with no size change.
	 */
	private SpannableString setYetNumStyle(String span1, String span2) {
		SpannableString sp = new SpannableString(span1 + span2);
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.GRAY), span1.length(),
				span1.length() + span2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * The item is handed over through the application object, not the Intent, and
	 * PtGoodDetailsActivity reads it back with getGbOrderItemInfo.
	 */
	private void gotoDetail(AllGroupbuyInfo.AllGroupbuyItemInfo itemInfo) {
		application.setGbOrderItemInfo(itemInfo);
		Intent i = new Intent(getActivity(), PtGoodDetailsActivity.class);
		gotoActivity(i, true, false);
	}

	@Override
	public void onRefresh() {
		mBusiness.setIfShow(false);
		refreshData();
	}

	@Override
	public void refreshData() {
		// Setting currentPage to 1 makes handleMsg clear the old rows when this reply arrives.
		currentPage = 1;
		size = 0;
		page = 0;
		getData(currentPage);
	}

	@Override
	public void onLoadMore() {
		// currentPage is incremented whether or not a request follows. With page still at 0, as
		// refreshData leaves it, nothing is fetched.
		currentPage++;
		if (currentPage <= page) {
			mBusiness.setIfShow(false);
			getData(currentPage);
		}
	}

}
