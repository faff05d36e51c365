/*
 * Shows the user's automatic withdrawal log in a list: onCreate sets up the list and calls
 * getData, which asks the data layer for the log. The response comes back to handleMsg, which
 * replaces the shared list field and refreshes the adapter. The adapter reads that field directly,
 * so it always shows whatever list was assigned last.
 */
package com.cf88.community.moneyjar.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.response.AutoWithdrawLogRes;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.vaservice.education.XlistBaseActivity;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AutoWithdrawLogActivity extends XlistBaseActivity {
	TextView ebNumView;
	ListView listView;
	MyEbOrderAdapter myEbAdapter;
	
	private final int GET_AUTOWD_LOG = 1;
	List<AutoWithdrawLogRes.AutoWithdrawLogInfo> autoWithdrawLogInfos = new ArrayList<AutoWithdrawLogRes.AutoWithdrawLogInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autowithdraw_loglist);
		initView();
		setTitle("自动提现日志");
		getData(0);
	}
	
	private void initView() {
		xListView = (XListView) findViewById(R.id.auto_wd_log_listview);
		myEbAdapter = new MyEbOrderAdapter();
		xListView.setAdapter(myEbAdapter);
		// Both pull gestures are off, so the log is loaded once, when the screen opens.
		xListView.setPullLoadEnable(false);//不允许加载更多
		xListView.setPullRefreshEnable(false);
	}
	
	/**
	 * The call to super runs first; the pondId argument is not used in the log request itself.
	 */
	@Override
	public void getData(int pondId) {
		super.getData(pondId);
		mDataBusiness.getAutowithDrawalLog(handler, GET_AUTOWD_LOG);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_AUTOWD_LOG:
			AutoWithdrawLogRes autoWithdrawLog = (AutoWithdrawLogRes) msg.obj;
			if (autoWithdrawLog == null) {
				break;
			}
			if(autoWithdrawLog.isSuccess()){
				// The list is replaced, not appended to; since the adapter reads this field on
				// every call, notifyDataSetChanged alone is enough to show the new rows.
				autoWithdrawLogInfos = autoWithdrawLog.getData();
				showData();
			}else{
				// A failed response keeps the previous list on screen and only shows the server
				// message.
				showToast(autoWithdrawLog.getMsg());
			}
			break;
		}
	}

	
	private void showData(){
		myEbAdapter.notifyDataSetChanged();
	}

	class ViewHolder{
		View viewTopLine;
		TextView txtTitle;
		TextView txtDateValue;
	}
	
	class MyEbOrderAdapter extends BaseAdapter {


		public MyEbOrderAdapter() {

		}

		@Override
		public int getCount() {
			return autoWithdrawLogInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return autoWithdrawLogInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder viewHolder;
			// Rows are reused through the ViewHolder stored in the view's tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						AutoWithdrawLogActivity.this).inflate(R.layout.autowithdraw_log_listview_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.viewTopLine = convertView.findViewById(R.id.viewTopLine);
				viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				viewHolder.txtDateValue = (TextView) convertView.findViewById(R.id.txtDateValue);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AutoWithdrawLogRes.AutoWithdrawLogInfo  autoWithdrawLogInfo = (AutoWithdrawLogRes.AutoWithdrawLogInfo) getItem(position);
			viewHolder.txtTitle.setText(autoWithdrawLogInfo.getDesc());
			// The created value is formatted by TimeUtil.getYmdhmFromUTC2 before display.
			viewHolder.txtDateValue.setText(TimeUtil.getYmdhmFromUTC2(autoWithdrawLogInfo.getCreated()));
			
			return convertView;
		}
	
	}
}
