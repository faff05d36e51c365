/*
 * Shows the bank-transfer details for a purchase as a two-column label/value list, with the amount
 * taken from the launching Intent. onCreate binds the list and both buttons, then calls getData,
 * which fills the parallel keys and values lists and hands off to showData to attach the inner
 * adapter. The adapter reads those two lists by position. The two buttons leave the screen either
 * for the main screen or for the purchase-detail screen, and both close this activity.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 转账提示 */
public class TransferTipsActivity extends BaseActivity {
	ListView listView;
	Button btnBuyContinue, btnSelecteInvestmentDetail;

	/**
	 * Parallel lists: the label at an index in keys belongs to the value at the same index in
	 * values. The adapter sizes itself from keys alone, so every add must go to both lists
	 * together.
	 */
	List<String> keys, values;

	/**
	 * Intent extra name under which the caller passes the purchase amount as a string.
	 */
	public static final String BUY_MONEY = "buy_money";
	String buyMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_transfertips);
		listView = (ListView) findViewById(R.id.transfer_tips_listView);
		btnBuyContinue = (Button) findViewById(R.id.btnBuyContinue);
		btnSelecteInvestmentDetail = (Button) findViewById(R.id.btnSelecteInvestmentDetail);
		// Both buttons route to onClick below, which tells them apart by view id.
		btnBuyContinue.setOnClickListener(this);
		btnSelecteInvestmentDetail.setOnClickListener(this);

		setTitle("转账信息");

		// Must run after listView is bound, because showData sets the adapter on it.
		getData();
	}

	private void getData() {

		buyMoney = getIntent().getStringExtra(BUY_MONEY);
		keys = new ArrayList<String>();
		values = new ArrayList<String>();
		keys.add("卡号：");
		values.add("6200000000000000");
		keys.add("收款者：");
		values.add("示例企业集团");
		keys.add("银行：");
		values.add("浦东发展银行  广东省深圳市泰然支行");
		keys.add("金额：");
		// The amount row is the currency-symbol string resource followed directly by the result of
		// StringUtils.getMoneyNum on the raw extra.
		values.add(
				getString(R.string.rmb) + StringUtils.getMoneyNum(buyMoney));
	

		showData();

	}

	private void showData() {

		TransferTipsListAdapter adapter = new TransferTipsListAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBuyContinue:

			// Finishing after the start removes this screen from the back stack, so Back from the
			// main screen does not return here.
			gotoActivity(this, MainActivity.class);

			finish();
			break;
		case R.id.btnSelecteInvestmentDetail:

			Intent it = new Intent(TransferTipsActivity.this,
					MyBuyProductionActivity.class);
			// Passes the int 1 under MyBuyProductionActivity's page-source key so that screen can
			// see where it was opened from.
			it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
			startActivity(it);
			finish();

			break;
		default:
			break;
		}
	}

	class TransferTipsListAdapter extends BaseAdapter {

		LayoutInflater lin;

		public TransferTipsListAdapter(Context context) {
			lin = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows keys; values must hold at least as many entries or getView fails
			// on the last rows.
			return keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			if (converView == null) {
				// Inflates only when the list offers no recycled row; the child views are then
				// looked up again on every call.
				converView = lin.inflate(R.layout.transfer_tips_item, null);
			}
			TextView keyView = (TextView) converView
					.findViewById(R.id.transfer_tips_item_key);
			TextView valueView = (TextView) converView
					.findViewById(R.id.transfer_tips_item_value);

			keyView.setText(keys.get(position));
			valueView.setText(values.get(position));
			return converView;
		}

	}

}
