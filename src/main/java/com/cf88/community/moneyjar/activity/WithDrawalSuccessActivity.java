/*
 * Confirms a finished withdrawal by showing the amount passed under KEY_WITHDRAWAL_MONEY, and its
 * button opens the profit detail screen with log_type 1.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

public class WithDrawalSuccessActivity extends BaseActivity {

	public static final String KEY_WITHDRAWAL_MONEY = "key_withdrawal_money";
	Button btnHistory;
	TextView txtMoney;
	public String money = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_withdrawale_success);
		btnHistory = (Button) findViewById(R.id.btnHistory);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		setTitle("成功");

		btnHistory.setOnClickListener(this);
		// If the intent has no such extra, money is null and the text reads "null" in place of the
		// amount.
		money = getIntent().getStringExtra(KEY_WITHDRAWAL_MONEY);
		txtMoney.setText("提现金额:" + money + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the same text again each time the screen returns.
		txtMoney.setText("提现金额:" + money + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHistory:
			Intent intent = new Intent(this, ProfitInfoDetailActivity.class);
			intent.putExtra("log_type", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
