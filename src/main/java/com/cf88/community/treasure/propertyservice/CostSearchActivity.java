/*
 * Lists the property fee bills for the current community and opens the detail screen for the
 * tapped one. onCreate binds the views and calls getData, which asks mDataBusiness for the bills
 * with GET_COSTSEARCH as the reply code. The reply comes back through handleMsg to showData.
 * showData replaces allCostSearchList and attaches a CostListAdapter that reads that same field
 * for its count and rows. A tap sends the bill at that row to CostSearchDetailActivity as a
 * Serializable extra under "item".
 */
package com.cf88.community.treasure.propertyservice;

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
import com.cf88.community.treasure.jsondata.AllCostSearchInfo;
import com.cf88.community.treasure.request.GetCostSearchReq;
import com.cf88.community.treasure.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用查询列表
 */
public class CostSearchActivity extends BaseActivity {
	/**
	 * Message code sent with the request and matched in handleMsg, so the reply is routed to
	 * showData.
	 */
	private final int GET_COSTSEARCH = 1;
	ListView costListView;
	/**
	 * Starts empty, so the count is zero before any reply arrives; showData assigns the reply's
	 * list to this field rather than adding to it.
	 */
	List<AllCostSearchInfo.AllCostSearchItemInfo> allCostSearchList = new ArrayList<AllCostSearchInfo.AllCostSearchItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_costsearch);
		titleView = (TextView) this.findViewById(R.id.menu_title);
		titleView.setText("费用查询");
		costListView = (ListView) this.findViewById(R.id.cost_listview);
		getData();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_COSTSEARCH:
			showData((AllCostSearchInfo) msg.obj);
			break;
		}

	}

	/**
	 * 获取请求
	 */
	protected void getData() {
		GetCostSearchReq costSearchReq = new GetCostSearchReq();
		costSearchReq.community_id = application.getCommunityId();
		mDataBusiness.getCostSearchInfo(handler, GET_COSTSEARCH, costSearchReq);
	}

	/**
	 * listview列表填充数据
	 */
	protected void showData(AllCostSearchInfo allCostSearchInfo) {
		// A failed reply only shows its message as a toast. A successful reply whose data is null,
		// or whose list is null or empty, gets the no-data header and no adapter or click
		// listener.
		if (allCostSearchInfo.isSuccess()) {
			if (allCostSearchInfo.getData() != null
					&& allCostSearchInfo.getData().getAllCostSearchList() != null
					&& allCostSearchInfo.getData().getAllCostSearchList()
							.size() > 0) {

				allCostSearchList = allCostSearchInfo.getData()
						.getAllCostSearchList();
				CostListAdapter costListAdapter = new CostListAdapter(this);
				costListView.setAdapter(costListAdapter);
				costListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent it = new Intent(CostSearchActivity.this,
										CostSearchDetailActivity.class);
								Bundle bundle = new Bundle();
								// The click position is used as an index into allCostSearchList,
								// the list the adapter draws from, so each row passes its own
								// bill.
								bundle.putSerializable("item",
										allCostSearchList.get(arg2));
								it.putExtras(bundle);
								startActivity(it);
							}
						});
			} else {
				addNodataHead(costListView, "你的物业暂无费用数据~\n用心管理每一天，幸福生活万年长");
			}
		} else {
			showToast(this, allCostSearchInfo.getMsg());
		}

	}

	/**
	 * 费用管理列表适配器
	 */
	class CostListAdapter extends BaseAdapter {
		private LayoutInflater lin;

		public CostListAdapter(Context ctx) {
			lin = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return allCostSearchList.size();
		}

		@Override
		public Object getItem(int position) {
			return allCostSearchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hv = null;
			// A new row is inflated only when there is no view to recycle; the ViewHold kept as
			// the tag spares the four findViewById lookups on reuse.
			if (convertView == null) {
				hv = new ViewHold();
				convertView = lin.inflate(R.layout.bill_item, null);
				hv.bill_room = (TextView) convertView
						.findViewById(R.id.bill_room_view);
				hv.bill_data = (TextView) convertView
						.findViewById(R.id.bill_data_view);
				hv.bill_state = (TextView) convertView
						.findViewById(R.id.bill_state_view);
				hv.bill_num = (TextView) convertView
						.findViewById(R.id.bill_num_view);
				convertView.setTag(hv);
			} else {
				hv = (ViewHold) convertView.getTag();
			}
			AllCostSearchInfo.AllCostSearchItemInfo itemInfo = allCostSearchList.get(position);
			hv.bill_room.setText(itemInfo.getRoom());
			String data = itemInfo.getBill_date();
			// Cuts the text at the last hyphen, so a year-month-day value shows as year-month; a
			// value without a hyphen is shown whole.
			if (data.contains("-")) {
				data = data.substring(0, data.lastIndexOf("-"));
			}
			hv.bill_data.setText(data);
			// The status arrives as a string and is parsed to choose the label: 0 shows 未缴 and 1
			// shows 已缴, while other values set no text.
			switch (Integer.parseInt(itemInfo.getBill_status())) {
			case 0:
				hv.bill_state.setText("未缴");

				break;
			case 1:
				hv.bill_state.setText("已缴");
				break;
			}

			hv.bill_num.setText("￥"
					+ StringUtils.getMoneyNum(itemInfo.getTotalMoney()));

			return convertView;
		}
	}

	/**
	 * 适配器中的item格式
	 */
	static class ViewHold {

		TextView bill_room;
		TextView bill_data;
		TextView bill_num;
		TextView bill_state;

	}
}
