/*
 * Shows the user's e-coin transactions in an XListView with pull-to-refresh and load-more turned
 * off. onCreate calls getData(0), which sends a points-list request. handleMsg receives the reply
 * under GET_POINTS_ORDER, fills pointsListItemInfos and refreshes the adapter. Each row shows the
 * action name, the signed change, the balance after it and the update time.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.jsondata.PointsListInfo;
import com.cf88.community.treasure.request.GetPointsListReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.PointsUtil;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.vaservice.education.XlistBaseActivity;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * e币列表
 */
public class MyEbOrderListActivity extends XlistBaseActivity{
	private final int GET_POINTS_ORDER = 1;
	
	ListView listView;
	MyEbOrderAdapter myEbAdapter;
	TextView ebNumView;
	
	List<PointsListInfo.PointsListItemInfo> pointsListItemInfos = new ArrayList<PointsListInfo.PointsListItemInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myeb_orderlist);
		initView();
		setTitle("e币账单");
		getData(0);
	}
	
	private void initView() {
		xListView = (XListView) findViewById(R.id.education_myeb_order_listview);
		
		myEbAdapter = new MyEbOrderAdapter();
		xListView.setAdapter(myEbAdapter);
		// With both pull gestures off, only the first getData call from onCreate loads data.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		
	}
	@Override
	public void getData(int page) {
		super.getData(page);
		
		GetPointsListReq req = new GetPointsListReq();
		// No fields are set on the request here; the page value goes only to the superclass.
		mDataBusiness.getPointsList(handler, GET_POINTS_ORDER, req);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_POINTS_ORDER:
			PointsListInfo resp=(PointsListInfo)msg.obj;
			if(resp.isSuccess()){
				if(ListUtil.isNotNull(resp.getData())){
					// The list is cleared only when currentPage is 1; any other page appends to
					// what is already there.
					if(currentPage == 1){
						pointsListItemInfos.clear();
					}
					pointsListItemInfos.addAll(resp.getData());
					
					showData();
				}else{
					// An empty or null reply shows the no-records hint through addNodataHead
					// instead of rows.
					addNodataHead(xListView, "暂无账单记录");
				}
			}else
				showToast(resp.getMsg());
			break;

		default:
			break;
		}
	}
	
	private void showData(){
		myEbAdapter.notifyDataSetChanged();
	}

	class MyEbOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count follows pointsListItemInfos, so the notifyDataSetChanged call in
			// showData is enough to show newly added items.
			return pointsListItemInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return pointsListItemInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			if(view == null){
				view = LayoutInflater.from(MyEbOrderListActivity.this).inflate(R.layout.myeb_order_listview_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.viewTopLine = view.findViewById(R.id.viewTopLine);
				viewHolder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
				viewHolder.txtPoint = (TextView)view.findViewById(R.id.txtPoint);
				viewHolder.txtDateValue = (TextView)view.findViewById(R.id.txtDateValue);
				viewHolder.txtBalanceValue = (TextView)view.findViewById(R.id.txtBalanceValue);
				viewHolder.txtProfitStatus = (TextView)view.findViewById(R.id.txt_profit_status);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			PointsListInfo.PointsListItemInfo itemInfo = (PointsListInfo.PointsListItemInfo) getItem(position);
			
			viewHolder.txtTitle.setText(PointsUtil.getPointsName(itemInfo.getAction()));
			// A non-negative change gets a plus sign, so "5" shows "+5", "0" shows "+0" and "-3"
			// stays "-3". parseInt throws on a value that is not an integer, such as "1.5".
			if(Integer.parseInt(itemInfo.getOp_points()) >= 0){
				viewHolder.txtPoint.setText("+"+itemInfo.getOp_points());//op_points：变动值,points:剩余余额
			}else{

				viewHolder.txtPoint.setText(itemInfo.getOp_points());
			}
			viewHolder.txtBalanceValue.setText(itemInfo.getPoints());
			
			viewHolder.txtDateValue.setText(TimeUtil.getYmdhmFromUTC2(itemInfo.getUpdated()));
			
			return view;
		}
	}
	
	class ViewHolder{
		TextView txtTitle;
		TextView txtPoint;//积分
		TextView txtDateValue;//时间
		TextView txtBalanceValue;//结余
		TextView txtProfitStatus;
		
		View viewTopLine;
	}
}
