/*
 * Lists the user's money transactions and lets them filter the list by transaction type. onResume
 * asks mDataBusiness for the log using the type passed in the Intent. The reply comes back through
 * the handler as a GET_MONEY_LOG message, and getMoneyLog loads it into the list adapter. The
 * right title button toggles a popup of type names; picking one closes the popup and re-requests
 * with that entry's index as the type. Because onResume always uses the Intent's type, returning
 * to the screen resets any popup filter.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.MoneyLog;
import com.cf88.community.moneyjar.request.MoneyLogReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MoneyLogResp;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 *
 */
public class ProfitInfoDetailActivity extends BaseActivity{
	/**
	 * Message what-code shared by request and reply, so handleMsg can route the response to
	 * getMoneyLog.
	 */
	public static final int GET_MONEY_LOG = 0;
	public static final String KEY_MONEY_LOG_TYPE="log_type";
	ListView mHFreeListView;
	ProfitInfoAdapter mProfitInfoAdapter;
	PopWindAdapter mPopWindAdapter;
	/**
	 * Tracks whether the popup is open so the title button alternates between show and dismiss.
	 */
	boolean isShowPopWindow;

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_MONEY_LOG:
			getMoneyLog((MoneyLogResp) msg.obj);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profitinfo_listview);
		View view = findViewById(R.id.view);
		view.setOnClickListener(this);

		setTitle("交易明细");
		txtRight.setText("类型");
		mHFreeListView = (ListView) findViewById(R.id.profit_hfreeListView);
		mProfitInfoAdapter = new ProfitInfoAdapter(this);
		mHFreeListView.setAdapter(mProfitInfoAdapter);
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isShowPopWindow) {
					dismissPopupWindow();
				} else {
					showPopWindow();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoneyLogReq req = new MoneyLogReq();
		req.type = getIntent().getIntExtra(KEY_MONEY_LOG_TYPE, 0);
		// Runs on every resume, so the list is refreshed each time the screen returns; missing
		// extra means type 0, the "全部" entry.
		mDataBusiness.getMoneyLog(handler, GET_MONEY_LOG, req);
	}

	/**
	 * A null reply is treated as a network failure, and success=false shows the server's own
	 * message. On success the adapter list is replaced, not appended to.
	 */
	private void getMoneyLog(MoneyLogResp result) {
		if (result == null) {
			showToast(this, "请求失败，请检查网络是否正常");
		} else if (!result.success) {
			showToast(this, result.msg);
		} else {
			mProfitInfoAdapter.dataList = result.data.list;
			mProfitInfoAdapter.notifyDataSetChanged();
		}
	}

	class ProfitInfoAdapter extends BaseAdapter {
		List<MoneyLog> dataList = new ArrayList<MoneyLog>();
		LayoutInflater mLayoutInflater;

		ProfitInfoAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the MoneyLog; the row data is read from
			// dataList directly in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.moneyjar_profit_listview_item, null);
				viewHolder.viewTopLine = view.findViewById(R.id.viewTopLine);
				viewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				viewHolder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
				viewHolder.txtDateValue = (TextView) view.findViewById(R.id.txtDateValue);
				viewHolder.txtTotalMoneyValue = (TextView) view.findViewById(R.id.txtTotalMoneyValue);
				viewHolder.txtBalanceValue = (TextView) view.findViewById(R.id.txtBalanceValue);
				viewHolder.txtProfitStatus=(TextView) view.findViewById(R.id.txt_profit_status);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Hides the separator on the first row only, so the list has no line above its top
			// item.
			if (position == 0) {
				viewHolder.viewTopLine.setVisibility(View.GONE);
			} else {
				viewHolder.viewTopLine.setVisibility(View.VISIBLE);
			}
			
			if(MyApplication.getInstance().userInfoData!=null){
				// The same account total is shown on every row; BigDecimal with %.2f turns
				// "1234.5" into "1234.50".
				BigDecimal tmp=new BigDecimal(application.userInfoData.getMoneyTotal());
				viewHolder.txtTotalMoneyValue.setText(getString(R.string.rmb) + String.format("%.2f",tmp));
			}else{
				viewHolder.txtTotalMoneyValue.setText("");
			}
			
			MoneyLog moneyLog = dataList.get(position);
			viewHolder.txtTitle.setText(getTranTypeDesc(moneyLog.tran_type));
			viewHolder.txtMoney.setText(getIspositive(moneyLog.ispositive) + StringUtils.getMoneyNum(moneyLog.tran_money));

			// Null balance is swapped for an empty string before formatting, and the row's own
			// object is changed.
			if (moneyLog.account == null) {
				moneyLog.account = "";
			}
			viewHolder.txtBalanceValue.setText(getString(R.string.rmb) + StringUtils.getMoneyNum(moneyLog.account));
			viewHolder.txtDateValue.setText(TimeUtil.getDateStrBySecond("" + moneyLog.inDate));
			String statusStr="";
			// Status codes outside 0 to 6 leave the label empty.
			switch (moneyLog.status) {
			case 0:
				statusStr="交易成功";
				break;
			case 1:
				statusStr="未审核";
				break;
			case 2:
				statusStr="审核成功待转账";
				break;
			case 3:
				statusStr="已打款";
				break;
			case 4:
				statusStr="拒绝提现";
				break;
			case 5:
				statusStr="易联充值失败";
				break;
			case 6:
				statusStr="团购支付成功";
				break;
			}
			viewHolder.txtProfitStatus.setText(statusStr);
			return view;
		}

		class ViewHolder {
			View viewTopLine;
			TextView txtTitle;
			TextView txtMoney;
			TextView txtDateValue;
			TextView txtTotalMoneyValue;
			TextView txtBalanceValue;
			TextView txtProfitStatus;
		}
	}

	/**
	 * Codes 1 to 10 are in the same order as PopWindAdapter entries 1 to 10. A popup index is
	 * therefore the same number as the type shown here; for example, index 2 "充值" requests type 2.
	 * Unknown codes give an empty title.
	 */
	private String getTranTypeDesc(int tranType) {
		String result = "";
		switch (tranType) {
		case 1:
			result = "提现";
			break;
		case 2:
			result = "充值";
			break;
		case 3:
			result = "认购";
			break;
		case 4:
			result = "还款";
			break;
		case 5:
			result = "认购收益"; 
			break;
		case 6:
			result = "抵扣收益"; 
			break;
		case 7:
			result = "赎回";
			break;
		case 8:
			result = "团购支付";
			break;
		case 9:
			result = "团购取消";
			break;
		case 10:
			result = "提现拒绝";
			break;

		}
		return result;
	}

	/**
	 * Sign prefix for the amount: 0 gives "-", 1 gives "+", and any other value shows no sign.
	 */
	private String getIspositive(int tranType) {
		String s = "";
		switch (tranType) {
		case 0:
			s = "-";
			break;
		case 1:
			s = "+";
			break;
		}
		return s;
	}

	private PopupWindow mPopupWindow;
	private View mPopupView;

	private void showPopWindow() {
		isShowPopWindow = true;
		View view = LayoutInflater.from(this).inflate(R.layout.moneyjar_popwindow_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		mPopWindAdapter = new PopWindAdapter(this);
		listView.setAdapter(mPopWindAdapter);
		// A new popup and adapter are built on each open, 255 px wide and anchored below the title
		// button.
		mPopupWindow = new PopupWindow(view, 255, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAsDropDown(txtRight);
	}

	/**
	 * Safe to call repeatedly: it dismisses only a showing popup, drops the reference and always
	 * clears the flag.
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			mPopupWindow = null;
		}
		isShowPopWindow = false;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the popup does not outlive the activity's window.
		dismissPopupWindow();
		super.onDestroy();
	}
	
	
	

	class PopWindAdapter extends BaseAdapter {
		Context context;
		List<String> dataList;

		/**
		 * Index 0 "全部" means all types; the remaining entries are in the same order as
		 * getTranTypeDesc codes 1 to 10.
		 */
		PopWindAdapter(Context context) {
			dataList = new ArrayList<String>();
			this.context = context;
			dataList.add("全部");
			dataList.add("提现");
			dataList.add("充值");
			dataList.add("认购");
			dataList.add("还款");
			dataList.add("认购收益");
			dataList.add("抵扣收益");
			dataList.add("赎回");
			dataList.add("团购支付");
			dataList.add("团购取消");
			dataList.add("提现拒绝");
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int positoin, View view, ViewGroup arg2) {
			// Inflates a fresh row every call and ignores the recycled view; the list is short and
			// fixed.
			View view1 = LayoutInflater.from(context).inflate(R.layout.common_spinner_item, null);
			LinearLayout viewRoot = (LinearLayout) view1.findViewById(R.id.viewRoot);
			TextView txtView = (TextView) view1.findViewById(R.id.txtSpinner);
			txtView.setText(dataList.get(positoin));
			txtView.setTextColor(getResources().getColor(R.color.white));

			viewRoot.setClickable(true);
			viewRoot.setGravity(Gravity.CENTER);
			viewRoot.setBackgroundResource(R.drawable.selected_bg_selector);
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Closing first resets isShowPopWindow, so the next title tap opens a new
					// popup.
					dismissPopupWindow();
					MoneyLogReq req = new MoneyLogReq();
					// 列表下标即交易类型，0 表示全部
					req.type = positoin;
					mDataBusiness.getMoneyLog(handler, GET_MONEY_LOG, req);
				}
			});
			return view1;
		}
	}
	
}
