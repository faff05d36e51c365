/*
 * Shows a phone directory fetched asynchronously. onCreate builds the merged adapter and finds the
 * list view, then asks mDataBusiness for the phone list, passing handler and GET_PHONE_NUM. The
 * reply comes back through handleMsg, which hands it to showData. showData wraps each inner group
 * in its own PhoneAdapter and adds a separator view after it, so the groups appear one after
 * another in a single list. Each row's call icon passes that row's phone number to goToPhone.
 */
package com.cf88.community.treasure.propertyservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.PhoneListInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 便民电话
 * phonelist_item
 *
 */
public class PhoneActivity extends BaseActivity{

	/**
	 * Holds one PhoneAdapter and one separator view per group; it is created in initView but is
	 * only set on mListView once data arrives.
	 */
	MergeAdapter adapter;
	ListView mListView;
	/**
	 * Message code that links the request sent in getData to its reply in handleMsg.
	 */
	private final int GET_PHONE_NUM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonenum);
		initView();
		// initView has to run first because showData, which runs when this request answers, uses
		// both adapter and mListView.
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sends an analytics event each time the screen comes to the front, not only when it is
		// created.
		MobclickAgent.onEvent(this, "100_hy");
	}
	
	private void initView(){
		adapter = new MergeAdapter();
		
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("黄页");
		
		mListView = (ListView) findViewById(R.id.phone_free_list);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_PHONE_NUM:
			// msg.obj is cast to PhoneListInfo, so any other object sent with this code would
			// throw ClassCastException.
			showData((PhoneListInfo)msg.obj);
			break;

		default:
			break;
		}
	}
	
	private void getData(){
		mDataBusiness.getPhoneList(handler, GET_PHONE_NUM);
	}
	
	private void showData(PhoneListInfo listInfo){
		// On failure no adapter is set and the server's message is shown as a toast.
		if (listInfo.isSuccess()) {
			List<List<PhoneListInfo.PhoneItemInfo>> lists = listInfo.getData().getList();
			// A null or empty group list still reaches setAdapter, with no sections, so the list
			// shows nothing.
			if (lists != null && lists.size() > 0) {
				// Example: groups of 3 and 2 entries give 3 rows, a separator, 2 rows and a
				// separator, which is 7 items in the merged adapter.
				for (int i = 0; i < lists.size(); i++) {
					List<PhoneListInfo.PhoneItemInfo> infos = lists.get(i);
					PhoneAdapter phoneAdapter = new PhoneAdapter(this,infos);
		            adapter.addAdapter(phoneAdapter);
		            View line1 = LayoutInflater.from(this).inflate(R.layout.line_home_space, null);
		            adapter.addView(line1);
				}
			}
			mListView.setAdapter(adapter);
		}else {
			showToast(PhoneActivity.this,listInfo.getMsg());
		}
	}

	/**
	 * Flat adapter for one group, where position indexes infos and is also returned as the item
	 * id.
	 */
	class PhoneAdapter extends BaseAdapter {
		public List<PhoneListInfo.PhoneItemInfo> infos;
		LayoutInflater lin;

		public PhoneAdapter(Context context, List<PhoneListInfo.PhoneItemInfo> infos) {
			this.infos = infos;
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A layout is inflated only when no recycled row is given; because the texts and click
			// listener are set again on every call, a reused row shows the current entry's number.
			if (convertView == null) {
				convertView = lin.inflate(R.layout.phonelist_item, null);
			}

			final PhoneListInfo.PhoneItemInfo info = infos.get(position);

			TextView name = (TextView) convertView.findViewById(R.id.phone_item_name);
			TextView no = (TextView) convertView.findViewById(R.id.phone_item_no);
			ImageView call = (ImageView) convertView.findViewById(R.id.phone_item_call);

			name.setText(info.getTitle());
			no.setText(info.getPhone());
			// Each call makes a new listener that captures this position's info, which replaces
			// whatever listener the recycled view had.
			call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPhone(info.getPhone());
				}
			});
			return convertView;
		}
	}
}
