/*
 * Shows the user's vouchers in a list and lets them redeem a new one by code. Requests go out
 * through mBusiness with mainHandler, and replies come back to handleMsg tagged ADD_VOUCHER or
 * GET_VOUCHER. A successful load swaps in the returned list and sets the adapter again, while a
 * successful redemption starts a fresh load. The list's header row opens an input dialog whose
 * confirm button leads to addVoucher and whose cancel button only closes it.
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
import com.cf88.community.treasure.crowdfunding.request.AddVoucherReq;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 	代金券
 */
public class VcVoucherFragment extends XlistBaseOffsetFragment{
	
	/**
	 * Message codes that tell the two kinds of reply apart on the shared handler.
	 */
	private final int ADD_VOUCHER = 1;//添加代金券
	private final int GET_VOUCHER = 2;//获取代金券
	
	private View topAddView;
	
	/**
	 * The adapter reads this field on every call, so replacing the reference changes what the list
	 * shows once the adapter is set again.
	 */
	private List<VoucherItemInfo> voucherItemInfos = new ArrayList<VoucherItemInfo>();
	private VoucherListAdapter voucherListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.navigator_vouncher_vc_xlistview, null);
		xListView = (XListView) view.findViewById(R.id.xlv_vc_vc_listview);
		
		voucherListAdapter = new VoucherListAdapter(getActivity());
		xListView.setAdapter(voucherListAdapter);
		
		//listView头部
		View contentView = inflater.inflate(R.layout.myvoucher_list_item_top, null);
		topAddView = contentView.findViewById(R.id.myvoucher_add_voucher_layout);
		// Clicks on the header reach onClick, where the id myvoucher_add_voucher_layout opens the
		// redemption dialog.
		topAddView.setOnClickListener(this);
		xListView.addHeaderView(contentView);
		
		// Both pull gestures are off, so the whole voucher list comes from the single request in
		// getData.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the list once the host activity exists; a reply that arrives after the fragment
		// has left its activity is dropped by handleMsg.
		getData();
	}
	
	//添加代金券
	private void addVoucher(){
		// Trimming makes a code of only spaces count as empty, in which case the toast shows and
		// the dialog stays open for another try.
		String code = inputEditView.getText().toString().trim();
		if(StringUtils.isNull(code)){
			showToast(getActivity(), "请输入兑换码");
		}else{
			AddVoucherReq req=new AddVoucherReq();
			req.code=code;
			mBusiness.addVoucher(mainHandler, ADD_VOUCHER, req);
			if(editDialog.isShowing()){
				editDialog.dismiss();
			}
		}
	}
	
	@Override
	public void handleMsg(Message msg) {
		// Replies can arrive after the fragment has left its activity; returning here keeps the
		// toasts and reloads below from running without one.
		if(getActivity()==null){
			return;
		}
		switch (msg.what) {
		case ADD_VOUCHER:
			CommonResult result = (CommonResult)msg.obj;
			if (result == null) {
				break;
			}
			if(result.isSuccess()){
				showToast(getActivity(), "添加成功");
				getData();
			}else{
				showToast(getActivity(), result.getMsg());
			}
			break;
			
		case GET_VOUCHER:
			VoucherRes voucherRes = (VoucherRes)msg.obj;
			if (voucherRes == null) {
				break;
			}
			if(voucherRes.isSuccess()){
				showData(voucherRes);
			}else{
				showToast(getActivity(),  voucherRes.getMsg());
			}
			break;
		}
	}
	
	private void showData(VoucherRes result) {
		if(result.isSuccess()){
			if(ListUtil.isNotNull(result.getData().getList())){
				// count must be a plain integer string, since Integer.parseInt throws
				// NumberFormatException otherwise, for example on "3.0".
				size=Integer.parseInt(result.getData().getCount());
				voucherItemInfos=result.getData().getList();
				showData();
			}else{
				addNodataHead(xListView, "暂无代金券");
			}
		}else{
			showToast(mActivity, result.getMsg());
		}
	}
	
	/**
	 * Setting the same adapter again makes the list re-read voucherItemInfos after its reference
	 * was replaced in showData(VoucherRes).
	 */
	public void showData(){
		if(voucherListAdapter==null){
			voucherListAdapter = new VoucherListAdapter(getActivity());
			xListView.setAdapter(voucherListAdapter);
		}else{
			xListView.setAdapter(voucherListAdapter);
		}
	}
	
	public void getData() {
		mBusiness.getVoucher(mainHandler, GET_VOUCHER);
	}
	
	private class ViewHold {
		View voucherView;
		TextView voucherIdView;
		TextView voucherTypeView;
		TextView voucherNumView;
		TextView voucherDateView;
		ImageView voucherStateImg;
	}
	
	private class VoucherListAdapter extends BaseAdapter{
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold vh;
			if (convertView == null) {
				vh = new ViewHold();
				convertView = lin.inflate(
						R.layout.myvoucher_list_item, null);
				vh.voucherView = convertView.findViewById(R.id.myvouvher_layout_view);
				vh.voucherIdView = (TextView) convertView.findViewById(R.id.myvouvher_vouvherId_view);
				vh.voucherTypeView = (TextView) convertView.findViewById(R.id.myvouvher_type_view);
				vh.voucherNumView = (TextView) convertView.findViewById(R.id.myvouvher_num_view);
				vh.voucherDateView = (TextView) convertView.findViewById(R.id.myvouvher_usetime_view);
				vh.voucherStateImg = (ImageView) convertView.findViewById(R.id.myvouvher_usestate_img);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			VoucherItemInfo itemInfo = (VoucherItemInfo) getItem(position);
			vh.voucherIdView.setText(itemInfo.getNumber());
			vh.voucherTypeView.setText("仅限众筹");
			vh.voucherNumView.setText(itemInfo.getPrice()+"元");
			
			String minPrice = itemInfo.getMin_price();
			if (!StringUtils.isNull(minPrice)) {
				// With a minimum amount the date line becomes the formatted min_xxx_yuan text
				// followed by the end date; without one it is just the end date.
				minPrice = String.format(getString(R.string.min_xxx_yuan), minPrice);
			} else {
				minPrice = "";
			}
			vh.voucherDateView.setText( minPrice + TimeUtil.getYmdFromUTC3(itemInfo.getEnd_time()));
			
			// Status "1" or "3" gets the yellow style with the state image hidden, any other
			// status the gray style with it shown; getStatus() must not be null. Both branches set
			// all three properties, so a recycled row never keeps the previous row's look.
			if(itemInfo.getStatus().equals("1")||itemInfo.getStatus().equals("3")){
				vh.voucherStateImg.setVisibility(View.INVISIBLE);
				vh.voucherDateView.setTextColor(getResources().getColor(R.color.voucher_date_yellowin));
				vh.voucherView.setBackgroundResource(R.drawable.icvoucher_yellow_bg);
			}else{
				vh.voucherStateImg.setVisibility(View.VISIBLE);
				vh.voucherDateView.setTextColor(getResources().getColor(R.color.voucher_date_grayin));
				vh.voucherView.setBackgroundResource(R.drawable.ic_voucher_gray);
			}
			return convertView;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The dialog buttons are matched by identity first, and only other views fall through to
		// the id switch.
		if(v==setEditConfirm){
			addVoucher();
		}else if(v==setEditCancel){
			if (editDialog.isShowing()) {
				editDialog.dismiss();
			}
		}else{
			switch (v.getId()) {
			case R.id.myvoucher_add_voucher_layout:
				showEditDialog("请输入代金券兑换码","兑换码");
				break;
			
			default:
				break;
			}
		}
	}
}
