/*
 * Lists the user's finance vouchers and lets the user redeem a new one by code. onCreateView
 * builds the list with a header row that opens a code-entry dialog, then calls getData. getData
 * sends an asynchronous request whose reply comes back through handleMsg. When a redeem succeeds,
 * handleMsg requests the whole list again. A list reply is copied into voucherItemInfos and the
 * adapter is set again. Rows for unused vouchers are clickable and pass the chosen voucher to the
 * listener registered through setOnVoucherSelectedListener.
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
import com.cf88.community.moneyjar.object.FinancialVoucherSelectedListener;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes.VoucherItemInfo;
import com.cf88.community.treasure.crowdfunding.request.AddVoucherReq;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class VcFianceFragment extends XlistBaseOffsetFragment {
	private View topAddView;
	private VoucherListAdapter voucherListAdapter;
	/**
	 * Request codes sent with each mBusiness call and matched against msg.what in handleMsg; they
	 * must stay distinct.
	 */
	private final int ADD_VOUCHER = 1, GET_VOUCHER = 2;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
	 * always reads the same list object.
	 */
	private List<VoucherItemInfo> voucherItemInfos = new ArrayList<VoucherItemInfo>();
	/**
	 * May stay null; row clicks are then ignored.
	 */
	private FinancialVoucherSelectedListener clientListener;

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

		// The header row holds the add-voucher control; its clicks reach onClick below through the
		// myvoucher_add_voucher_layout id.
		View topView = inflater.inflate(R.layout.myvoucher_list_item_top, null);
		topAddView = topView
				.findViewById(R.id.myvoucher_add_voucher_layout);
		topAddView.setOnClickListener(this);
		xListView.addHeaderView(topView);

		// Both pull gestures are off, so the list changes only on the first load and after a
		// successful redeem.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);

		getData();

		return typeLayout;
	}

	private void addVoucher() {
		// The code is trimmed first. Blank input shows a toast and returns early, which sends no
		// request and leaves the dialog open.
		String code = inputEditView.getText().toString().trim();
		if (StringUtils.isNull(code)) {
			showToast(getActivity(), "请输入兑换码");
			return;
		}
		AddVoucherReq req = new AddVoucherReq();
		req.code = code;
		// Asynchronous call; the result is delivered to mainHandler with what set to ADD_VOUCHER.
		mBusiness.addFinanceVoucher(mainHandler, ADD_VOUCHER, req);
		if (editDialog.isShowing()) {
			editDialog.dismiss();
		}
	}

	public void setOnVoucherSelectedListener(FinancialVoucherSelectedListener listener) {
		this.clientListener = listener;
	}

	@Override
	public void handleMsg(Message msg) {
		// A reply can arrive after the fragment has detached. getActivity is then null, so the
		// method returns before any toast needs a context.
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case ADD_VOUCHER:
			CommonResult res = (CommonResult) msg.obj;
			// A null reply is dropped without any message to the user.
			if (res == null) {
				break;
			}
			if (res.isSuccess()) {
				showToast(getActivity(), "添加成功");
				// On success the full list is fetched again rather than the new voucher being
				// inserted locally.
				getData();
			} else {
				showToast(getActivity(), res.getMsg());
			}
			break;
		case GET_VOUCHER:
			VoucherRes voucherRes = (VoucherRes) msg.obj;
			if (voucherRes == null) {
				break;
			}
			if (voucherRes.isSuccess()) {
				Logger.e_m("---GET_VOUCHER ------ isSuccess true");
				showData(voucherRes);
			} else {
				Logger.e_m("---GET_VOUCHER ------ isSuccess false");
				showToast(getActivity(), voucherRes.getMsg());
			}
			break;
		default:
			break;
		}
	}

	private void showData(VoucherRes voucherRes) {
		if (voucherRes.isSuccess()) {
			// Clearing happens before the emptiness check, so a reply with an empty list also
			// drops the vouchers shown before it.
			voucherItemInfos.clear();
			if (ListUtil.isNotNull(voucherRes.getData().getList())) {
				Logger.e_m("---showData ------ isSuccess true   ----list is not null");
				// The total arrives as a string and is parsed into the base-class size field. A
				// non-numeric count throws NumberFormatException.
				size = Integer.parseInt(voucherRes.getData().getCount());
				voucherItemInfos.addAll(voucherRes.getData().getList());
				showData();
			} else {
				Logger.e_m("---showData ------ isSuccess true---- list is null");
				addNodataHead(xListView, "暂无代金券");
			}
		} else {
			Logger.e_m("---showData ------ isSuccess false");
			showToast(mActivity, voucherRes.getMsg());
		}
	}

	/**
	 * Setting the existing adapter again makes the list rebuild its rows from voucherItemInfos.
	 * When the adapter is null, a new one is created but is not attached in this branch.
	 */
	public void showData() {
		if (voucherListAdapter == null) {
			Logger.e_m("----showData voucherListAdapter is null");
			voucherListAdapter = new VoucherListAdapter(getActivity());
		} else {
			Logger.e_m("---showData voucherListAdapter is not null");
			xListView.setAdapter(voucherListAdapter);
		}
	}

	/**
	 * The reply reaches handleMsg under GET_VOUCHER.
	 */
	public void getData() {
		mBusiness.getFinanceVoucher(mainHandler, GET_VOUCHER);
	}

	@Override
	public void onClick(View v) {
		// The dialog buttons come from the base class and are matched by identity before the id
		// switch, which handles only the header row.
		if (v == setEditConfirm) {
			addVoucher();
		} else if (v == setEditCancel) {
			if (editDialog.isShowing()) {
				editDialog.dismiss();
			}
		} else {
			switch (v.getId()) {
			case R.id.myvoucher_add_voucher_layout:
				// 弹出输入兑换码
				showEditDialog("请输入理财券兑换码", "兑换码");
				break;
			}
		}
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
			// View-holder pattern: the child views are looked up once per inflated row and stored
			// in its tag for later reuse.
			VcFianceFragment.ViewHold viewHold;
			if (convertView == null) {
				viewHold = new VcFianceFragment.ViewHold();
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
				viewHold = (VcFianceFragment.ViewHold) convertView.getTag();

			VoucherItemInfo itemInfo = (VoucherItemInfo) getItem(position);
			// Kept on the holder so the row click listener can recover the voucher from the row's
			// tag.
			viewHold.itemInfo = itemInfo;
			viewHold.voucherIdView.setText(itemInfo.getNumber());
			viewHold.voucherTypeView.setText("仅限理财");
			viewHold.voucherNumView.setText(itemInfo.getPrice() + "元");
			String minPrice = itemInfo.getMin_price();
			// An empty or missing minimum price leaves only the end date on the line.
			if (!StringUtils.isNull(minPrice)) {
				// With min price "100", the min_xxx_yuan template is filled with "100", and the
				// end date is appended directly after it with no separator.
				minPrice = String.format(getString(R.string.min_xxx_yuan),
						minPrice);
			} else {
				minPrice = "";
			}
			viewHold.voucherDateView
					.setText(minPrice
							+ TimeUtil.getYmdFromUTC3(itemInfo.getEnd_time()));
			// 判断使用与否
			if (itemInfo.getStatus().equals("1")
					|| itemInfo.getStatus().equals("3")) {// 未使用
				// Status "1" or "3" counts as unused (yellow, no used marker, clickable); every
				// other status is drawn grey with the marker. A null status throws at the equals
				// call.
				viewHold.voucherStateImg.setVisibility(View.INVISIBLE);
				viewHold.voucherDateView.setTextColor(getResources().getColor(
						R.color.voucher_date_yellowin));
				viewHold.voucherView
						.setBackgroundResource(R.drawable.icvoucher_yellow_bg);
				// The listener is set or cleared on every bind because rows are recycled;
				// otherwise a reused row could keep the previous voucher's click behaviour.
				convertView.setOnClickListener(mListViewItemClickListener);
			} else {// 已经使用
				viewHold.voucherStateImg.setVisibility(View.VISIBLE);
				viewHold.voucherDateView.setTextColor(getResources().getColor(
						R.color.voucher_date_grayin));
				viewHold.voucherView
						.setBackgroundResource(R.drawable.ic_voucher_gray);
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
	}

	/**
	 * Attached to the whole row, whose tag is the ViewHold, so the clicked voucher is taken from
	 * holder.itemInfo.
	 */
	private View.OnClickListener mListViewItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHold holder = (ViewHold) v.getTag();
			if (clientListener != null) {
				clientListener.onVoucherSelected(holder.itemInfo);
			}
		}
	};

	/**
	 * Holds one row's child views plus the voucher most recently bound to that row.
	 */
	private class ViewHold {
		public View voucherView;
		public TextView voucherIdView;
		public TextView voucherTypeView;
		public TextView voucherNumView;
		public TextView voucherDateView;
		public ImageView voucherStateImg;
		public VoucherRes.VoucherItemInfo itemInfo;
	}
}
