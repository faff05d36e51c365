/*
 * Lists the user's group-buy delivery addresses and returns the tapped one to the caller. onResume
 * fetches the list on every return to the screen, and showData attaches a fresh adapter for each
 * result. Tapping a row puts that address in the result as "info" with RESULT_OK and finishes.
 * Deleting an address first records its id in delId and shows a confirmation dialog. On confirm
 * the id is sent to the server and the list is reloaded. The right title button opens
 * GbAddAddressActivity.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.GroupbuyUserDetail;
import com.cf88.community.treasure.request.DelAddressReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购收货地址列表
 */
public class GroupBuyAddressActivity extends BaseActivity
{

	private ListView mListView;
	private TextView rightView;
	/**
	 * Message codes that separate the list response from the delete response in handleMsg.
	 */
	private final int GET_ADDRESS = 1;
	private final int DELETE_ADDRESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress_list);
		mListView = (ListView) findViewById(R.id.myaddress_listview);
		titleView = (TextView) findViewById(R.id.menu_title);
		rightView = (TextView) findViewById(R.id.menu_right_btn);
		titleView.setText("收货地址");
		rightView.setText("新增");
	}

	private void getData() {
		mDataBusiness.getGbAddress(handler, GET_ADDRESS);
	}

	private void doDelete(String id) {
		DelAddressReq req = new DelAddressReq();
		req.id = id;
		mDataBusiness.delAddress(handler, DELETE_ADDRESS, req);
	}

	/**
	 * The only place that loads the list. It covers the first display and reloads after returning
	 * from GbAddAddressActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_ADDRESS:
			GroupbuyUserDetail detail = (GroupbuyUserDetail) msg.obj;
			showData(detail);
			break;
		case DELETE_ADDRESS:
			CommonResult result = (CommonResult) msg.obj;
			// A successful delete refetches the whole list rather than removing the row locally.
			if (result.isSuccess()) {
				showToast(this, "删除成功");
				getData();
			} else {
				showToast(this, result.getMsg());
			}
			break;
		}
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		Intent intent = new Intent(GroupBuyAddressActivity.this,
				GbAddAddressActivity.class);
		// Only the first address's id is passed, and only when at least one address exists.
		if (groupbuyUserList.size() > 0) {
			intent.putExtra("id", groupbuyUserList.get(0).getId());
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		// Uses the id that the row's delete button stored in delId just before the dialog opened.
		case R.id.input_ifdo_confirm:
			dismissIfdoDialog();
			doDelete(delId);
			break;

		case R.id.input_ifdo_cancel:
			dismissIfdoDialog();
			break;
		}

	}

	/**
	 * Written by a row's delete click and read when the dialog is confirmed.
	 */
	String delId;
	/**
	 * Replaced with the server's list on success. On failure it keeps its previous contents.
	 */
	List<GroupbuyUserDetail.GroupbuyUserItemInfo> groupbuyUserList = new ArrayList<GroupbuyUserDetail.GroupbuyUserItemInfo>();

	private void showData(GroupbuyUserDetail detail) {
		if (detail.isSuccess()) {
			// If the server returns no list this becomes null, the check below skips rebinding,
			// and the old adapter stays attached.
			groupbuyUserList = detail.getData().getGroupbuyUserList();
		} else {
			showToast(this, detail.getMsg());
		}
		if (groupbuyUserList != null) {
			// A new adapter is attached for each response instead of notifying the existing one.
			GroupBuyAddressAdapter adapter = new GroupBuyAddressAdapter(
					GroupBuyAddressActivity.this);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					// arg2 is the tapped position in groupbuyUserList. The chosen address becomes
					// the activity's result.
					intent.putExtra("info", groupbuyUserList.get(arg2));
					setResult(RESULT_OK, intent);

					finish();
				}
			});
		}

	}

	static class ViewHold {
		TextView nameView;
		TextView telView;
		TextView addressView;
		TextView addressDeleteView;
	}

	class GroupBuyAddressAdapter extends BaseAdapter {
		private LayoutInflater lin;

		public GroupBuyAddressAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groupbuyUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupbuyUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ShowToast")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold holder;
			if (convertView == null) {
				holder = new ViewHold();
				convertView = lin.inflate(R.layout.myaddress_list_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.myaddress_item_name_content);
				holder.telView = (TextView) convertView
						.findViewById(R.id.myaddress_item_phone_content);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.myaddress_item_address_content);
				holder.addressDeleteView = (TextView) convertView
						.findViewById(R.id.myaddress_item_cancel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHold) convertView.getTag();
			}
			final GroupbuyUserDetail.GroupbuyUserItemInfo itemInfo = groupbuyUserList
					.get(position);
			holder.nameView.setText(itemInfo.getName());
			holder.telView.setText(itemInfo.getPhone());
			holder.addressView.setText(itemInfo.getAddr());
			// The listener is rebound on every bind so that a recycled row deletes the address it
			// currently shows.
			holder.addressDeleteView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							delId = itemInfo.getId();
							showIfdoDialog("确定删除该地址吗？");
						}
					});

			return convertView;
		}
	}
}
