/*
 * Lists the crowdfunding orders the user has taken part in, ten per request, calling refreshData
 * each time the screen resumes. getData builds the request for a given offset, and mDataBusiness
 * answers through handleMsg as a MY_PARTICIATED_LIST message. handleMsg fills mOrderList, which
 * LAdapter renders with a view holder, linking each row to CfOrderDetailActivity. Paging fields
 * such as offset, size and currentPage are inherited from XlistBaseOffsetActivity.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.XlistBaseOffsetActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfOrder;
import com.cf88.community.treasure.crowdfunding.request.MyParticipatedReq;
import com.cf88.community.treasure.crowdfunding.response.MyParticipatedRsp;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CrowdFundingParticipateListActivity extends XlistBaseOffsetActivity {
	/**
	 * Created in initViewData; the adapter's null checks cover calls made before then.
	 */
	private List<CfOrder> mOrderList;

	private LAdapter mLAdapter;

	private static final int MY_PARTICIATED_LIST = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_participate_list);
		initView();
		initViewData();
	}
	private void initView() {
		xListView = (XListView) findViewById(R.id.lv_cf_paiticipate_list_list);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		txtTitle.setText(getString(R.string.my_participate));
	}
	private void initViewData() {
		mOrderList = new ArrayList<CfOrder>();
		mLAdapter = new LAdapter();
		xListView.setAdapter(mLAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the first load also starts here rather than in
		// onCreate.
		refreshData();
	}
	@Override
	public void getData(int _offset) {
		
		MyParticipatedReq request = new MyParticipatedReq();
		request.offset = _offset;
		// count fixes the page size at 10 rows.
		request.count = 10;
		mDataBusiness.getMyParticipatedCfList(handler, MY_PARTICIATED_LIST, request);
	}
	
	private void showData() {
		getPage();
		mLAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MY_PARTICIATED_LIST:
			Object obj = msg.obj;
			// A null reply skips all list handling but still reaches stopRefresh.
			if (null != obj) {
				MyParticipatedRsp rsp = (MyParticipatedRsp) obj;
				if (rsp.isSuccess()) {
					List<CfOrder> cfOrders = rsp.data.list;
					// offset 0 means a fresh load, so earlier rows are dropped before the new ones
					// are appended; currentPage advances after every accepted page, the first
					// included.
					if (ListUtil.isNotNull(cfOrders)) {
						size = Integer.parseInt(rsp.data.count);
						if(offset==0){
							mOrderList.clear();
						}
						for (CfOrder order : cfOrders) {
							mOrderList.add(order);
						}
						currentPage ++; 
						showData();
					}else {
						// When ListUtil.isNotNull rejects the page, a no-data header is shown and
						// the list is left unchanged.
						addNodataHead(xListView, "您暂无参与任何众筹");
					}

					
				}else {
					showToast(rsp.getMsg());
				}
			}			
			stopRefresh();
			break;
		default:
			break;
		}
		
	}
	
	private class LAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mOrderList == null ? 0 : mOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrderList == null ? null :mOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CfOrder order = mOrderList.get(position);
			View v;
			CollectionTag tag;
			// View-holder pattern: lookups happen once per inflated row, and recycled rows reuse
			// the CollectionTag stored on them.
			if (null == convertView) {
				v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.crowdfunding_participate_list_item_one, null, false);
				tag = new CollectionTag();
				tag.state = (TextView) v.findViewById(R.id.tv_cf_participate_list_item_state);
				tag.name = (TextView) v.findViewById(R.id.tv_cf_participate_list_item_name);
				tag.money = (TextView) v.findViewById(R.id.tv_cf_participate_list_item_money);
				tag.num = (TextView) v.findViewById(R.id.tv_cf_participate_list_item_num);
				tag.date = (TextView) v.findViewById(R.id.tv_cf_participate_list_item_date);
				v.setTag(tag);
			}else {
				v = convertView;
				tag = (CollectionTag) v.getTag();
			}
			// Each string resource is a format template filled with one order field and rendered
			// as HTML, so markup in the template styles the value.
			String name = getString(R.string.cf_subscribe_title);
			name = String.format(name, order.item_name);
			tag.name.setText(Html.fromHtml(name));
			
			String amount = getString(R.string.cf_subscribe_amount);
			// random is shown with the share unit appended, and pay_money below with the currency
			// unit.
			amount = String.format(amount, order.random + getString(R.string.unit_fen));
			tag.num.setText(Html.fromHtml(amount));
			
			String money = getString(R.string.cf_subscribe_money);
			money = String.format(money, order.pay_money + getString(R.string.unit_yuan));
			tag.money.setText(Html.fromHtml(money));
			
			String date = getString(R.string.cf_subscribe_date);
			date = String.format(date, TimeUtil.getYmdFromUTC4(order.pay_time));
			tag.date.setText(Html.fromHtml(date));
			
			// pay_status and status arrive as strings, and Integer.valueOf throws on a non-numeric
			// value; together they pick both the label and its background.
			String state = TimeUtil.getCfParticipatedOrderState(Integer.valueOf(order.pay_status), Integer.valueOf(order.status), getApplicationContext());
			tag.state.setText(state);
			tag.state.setBackgroundResource(TimeUtil.getCfPaiticipatedOrderStateRes(Integer.valueOf(order.pay_status), Integer.valueOf(order.status)));
			
			
			// A new listener is attached on each bind so a recycled row opens the order it now
			// shows; order is final so the closure can capture it.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CrowdFundingParticipateListActivity.this, CfOrderDetailActivity.class);
					intent.putExtra("id", order.id);
					startActivity(intent);
					
				}
			});
			return v; 
		}
	}
	/**
	 * Holds one row's TextViews so getView avoids repeated findViewById calls.
	 */
	private class CollectionTag{
		TextView date;
		TextView num;
		TextView money;
		TextView state;
		TextView name;
		
	}

}
