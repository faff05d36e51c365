/*
 * Shows the user's group-buy vouchers as a read-only list. onCreateView builds the list with pull
 * gestures turned off and calls getData, which requests the vouchers asynchronously. handleMsg
 * receives the reply and passes a successful one to showData. showData adopts the returned list
 * and sets the adapter again so the rows rebuild. Each row's colours and used marker follow the
 * voucher's status, and no row reacts to clicks.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetFragment;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes.VoucherItemInfo;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VcGroupBuyFragment extends XlistBaseOffsetFragment {
	private VoucherListAdapter voucherListAdapter;
	/**
	 * The only request code here, matched against msg.what in handleMsg.
	 */
	private final int GET_VOUCHER = 2;
	/**
	 * Replaced by reference on each successful load rather than filled in place. The adapter reads
	 * this field on every call, so it sees the new list.
	 */
	private List<VoucherItemInfo> voucherItemInfos = new ArrayList<VoucherItemInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View typeLayout = inflater.inflate(
				R.layout.navigator_vouncher_vc_xlistview, null);

		xListView = (XListView) typeLayout
				.findViewById(R.id.xlv_vc_vc_listview);
		voucherListAdapter = new VoucherListAdapter(getActivity());
		xListView.setAdapter(voucherListAdapter);

		// Both pull gestures are off, so the list is loaded once when the view is created.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);

		getData();

		return typeLayout;
	}

	@Override
	public void handleMsg(Message msg) {
		// Skips replies that arrive after the fragment has detached, since the toasts need a
		// context.
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case GET_VOUCHER:
			VoucherRes voucherRes = (VoucherRes) msg.obj;
			// A null reply is dropped without any message to the user.
			if (voucherRes == null) {
				break;
			}
			if (voucherRes.isSuccess()) {
				showData(voucherRes);
			} else {
				showToast(getActivity(), voucherRes.getMsg());
			}
			break;
		default:
			break;
		}
	}

	private void showData(VoucherRes voucherRes) {
		if (voucherRes.isSuccess()) {
			if (ListUtil.isNotNull(voucherRes.getData().getList())) {
				// The total arrives as a string and is parsed into the base-class size field. A
				// non-numeric count throws NumberFormatException.
				size = Integer.parseInt(voucherRes.getData().getCount());
				// The response's own list becomes the backing list. An empty reply leaves the
				// earlier list in place and only adds the no-data header.
				voucherItemInfos = voucherRes.getData().getList();
				showData();
			} else {
				addNodataHead(xListView, "暂无团购券");
			}
		} else {
			showToast(mActivity, voucherRes.getMsg());
		}
	}

	/**
	 * Both branches end by setting the adapter, which makes the list query the count and rows
	 * again.
	 */
	public void showData() {
		if (voucherListAdapter == null) {
			voucherListAdapter = new VoucherListAdapter(getActivity());
			xListView.setAdapter(voucherListAdapter);
		} else {
			xListView.setAdapter(voucherListAdapter);
		}
	}

	public void getData() {
		// The reply reaches handleMsg under GET_VOUCHER.
		mBusiness.getGrouponVoucher(mainHandler, GET_VOUCHER);
	}

	@Override
	public void onClick(View v) {
	}

	// 添加ListView 适配器
	private class VoucherListAdapter extends BaseAdapter {
		LayoutInflater lin;

		public VoucherListAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return voucherItemInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return voucherItemInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			VcGroupBuyFragment.ViewHold viewHold;
			if (convertView == null) {
				// View-holder pattern: the child views are looked up once per inflated row and
				// kept in its tag.
				viewHold = new VcGroupBuyFragment.ViewHold();
				convertView = lin.inflate(R.layout.myvoucher_list_item, null);
				viewHold.voucherView = convertView
						.findViewById(R.id.myvouvher_layout_view);
				viewHold.voucherIdView = (TextView) convertView
						.findViewById(R.id.myvouvher_vouvherId_view);
				viewHold.voucherTypeView = (TextView) convertView
						.findViewById(R.id.myvouvher_type_view);
				viewHold.voucherNumView = (TextView) convertView
						.findViewById(R.id.myvouvher_num_view);
				viewHold.voucherDateView = (TextView) convertView
						.findViewById(R.id.myvouvher_usetime_view);
				viewHold.voucherStateImg = (ImageView) convertView
						.findViewById(R.id.myvouvher_usestate_img);
				convertView.setTag(viewHold);
			} else
				viewHold = (VcGroupBuyFragment.ViewHold) convertView.getTag();

			VoucherItemInfo itemInfo = (VoucherItemInfo) getItem(position);
			viewHold.voucherIdView.setText(itemInfo.getNumber());
			viewHold.voucherTypeView.setText("团购券");
			// The voucher's name fills the slot that shows the amount in the finance-voucher list.
			viewHold.voucherNumView.setText(itemInfo.getName());
			viewHold.voucherDateView.setText(TimeUtil.getYmdFromUTC3(itemInfo
					.getEnd_time()));
			// 判断使用与否
			if (itemInfo.getStatus().equals("4")) {// 未使用
				// Status "4" is drawn as unused (yellow, no marker), "2" as used (grey with the
				// marker), and any other value falls to the last branch. A null status throws at
				// the first equals call.
				viewHold.voucherStateImg.setVisibility(View.INVISIBLE);
				viewHold.voucherDateView.setTextColor(getResources().getColor(
						R.color.voucher_date_yellowin));
				viewHold.voucherView
						.setBackgroundResource(R.drawable.icvoucher_yellow_bg);
			} else if (itemInfo.getStatus().equals("2")) {// 已经使用
				viewHold.voucherStateImg.setVisibility(View.VISIBLE);
				viewHold.voucherDateView.setTextColor(getResources().getColor(
						R.color.voucher_date_grayin));
				viewHold.voucherView
						.setBackgroundResource(R.drawable.ic_voucher_gray);
			} else {
				// Any status other than "4" or "2" is drawn grey but without the used marker.
				viewHold.voucherStateImg.setVisibility(View.INVISIBLE);
				viewHold.voucherDateView.setTextColor(getResources().getColor(
						R.color.voucher_date_grayin));
				viewHold.voucherView
						.setBackgroundResource(R.drawable.ic_voucher_gray);
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views. Unlike the finance list, it stores no voucher, since rows here
	 * take no clicks.
	 */
	private class ViewHold {
		public View voucherView;
		public TextView voucherIdView;
		public TextView voucherTypeView;
		public TextView voucherNumView;
		public TextView voucherDateView;
		public ImageView voucherStateImg;
	}
}
