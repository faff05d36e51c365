/*
 * Lets the user set up a recurring automatic withdrawal to a chosen bank card, with an amount and
 * a day of the month. onCreate fills the spinner with a placeholder card (id -1) and requests the
 * user's cards, and handleMsg routes the reply back under GET_MY_BANK_CARD. doCommit checks the
 * inputs and opens the transaction password dialog. The dialog's confirm view reaches onClick,
 * which builds and sends the request; the reply comes back under SET_AUTO_WITH_DRAWAL. The time
 * field carries the parsed day from doCommit to doAutoSetCommit, so doCommit must succeed first.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.request.AutoWithdrawReq;
import com.cf88.community.moneyjar.response.MyBankCardsResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.bean.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SetAutoWithDrawalActivity
 * @Description: 自动提现
 */
public class SetAutoWithDrawalActivity extends BaseActivity {

	/** 我的银行卡 **/
	public static final int GET_MY_BANK_CARD = 0;
	/** 设置提现 **/
	public static final int SET_AUTO_WITH_DRAWAL = 1;

	Spinner spinnerBank;
	TextView spinnerBankNo;
	EditText editMoney, editTime;
	TextView setAutoWdLogView;
	BankAdapter mBankAdapter;
	/**
	 * Day of the month, set only by doCommit after its 1–28 range check and read later by
	 * doAutoSetCommit when the request is built.
	 */
	int time;// 时间

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// msg.what is the request code handed to mDataBusiness, and msg.obj is the response cast
		// to that request's type; both handlers cope with a null obj.
		switch (msg.what) {
		case GET_MY_BANK_CARD:
			getMyBankCards((MyBankCardsResp) msg.obj);
			break;
		case SET_AUTO_WITH_DRAWAL:
			withDrawalResp((CommonResult) msg.obj);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_setauto_withdrawal);
		spinnerBank = (Spinner) findViewById(R.id.spinnerBank);
		spinnerBankNo = (TextView) findViewById(R.id.spinnerBank_nobank);
		editMoney = (EditText) findViewById(R.id.autoset_editMoney);
		editTime = (EditText) findViewById(R.id.autoset_editTime);
		setAutoWdLogView = (TextView) findViewById(R.id.see_setauto_logView);
		setAutoWdLogView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		setTitle("自动提现");

		// The placeholder with id -1 keeps the spinner from being empty before the card list
		// arrives, and lets doCommit tell that no real card is selected.
		Bank bank = new Bank();
		bank.bank_name = "请设置银行卡";
		bank.id = -1;
		List<Bank> bankList = new ArrayList<Bank>();
		bankList.add(bank);
		mBankAdapter = new BankAdapter(this);
		mBankAdapter.dataList = bankList;
		spinnerBank.setAdapter(mBankAdapter);
		// The request is asynchronous; its result comes back through handler and handleMsg under
		// GET_MY_BANK_CARD.
		mDataBusiness.getMyBankCards(handler, GET_MY_BANK_CARD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfoData userInfo = MyApplication.getInstance().userInfoData;
	}

	private void getMyBankCards(MyBankCardsResp result) {
		if (result == null) {
			showToast(this, "请求错误，请检查网络是否正常");
		} else if (!result.success) {
			showToast(this, result.msg);
		} else {
			// With no cards, the spinner is hidden and the "no bank" text is shown instead;
			// tapping it opens the card manager and closes this screen.
			if (result.data.list == null || result.data.list.isEmpty() || !(result.data.list.size() > 0)) {
				spinnerBank.setVisibility(View.GONE);
				spinnerBankNo.setVisibility(View.VISIBLE);
				spinnerBankNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SetAutoWithDrawalActivity.this, BankCardManagerActivity.class);
						startActivity(intent);
						finish();
					}
				});
				return;
			}
			// The server list replaces the placeholder list, and the adapter is set again so the
			// spinner redraws; result.data must be present when success is true.
			mBankAdapter.dataList = result.data.list;
			spinnerBank.setAdapter(mBankAdapter);
		}
	}

	public void seeLog(View view) {
		gotoActivity(AutoWithdrawLogActivity.class);
	}

	/**
	 * Checks run in order and stop at the first failure: card chosen, amount entered, amount
	 * parses, amount at least 100, day entered, day parses, day within 1–28. For example, "99.5"
	 * is rejected and "100" passes; only then is the password dialog shown.
	 */
	public void doCommit(View view) {
		Bank bank = (Bank) spinnerBank.getSelectedItem();
		if (bank.id == -1) {
			showToast(this, "请选择银行");
			return;
		}
		if (TextUtils.isEmpty(editMoney.getText().toString())) {
			showToast(this, "请输入提现金额");
			return;
		}
		double money;
		try {
			money = Double.valueOf(editMoney.getText().toString());
		} catch (NumberFormatException e) {
			showToast(this, "请输入提现金额");
			return;
		}
		if (money < 100) {
			showToast(this, "提现金额不能小于100");
			return;
		}
		if (TextUtils.isEmpty(editTime.getText().toString())) {
			showToast(this, "请输入提现时间");
			return;
		}
		String timeStr = editTime.getText().toString();
		try {
			time = Integer.parseInt(timeStr);
		} catch (NumberFormatException e) {
			showToast(this, "提现时间范围错误");
			return;
		}
		// For example, 0 and 29 are rejected, while 1 and 28 pass.
		if (!(time >= 1 && time <= 28)) {
			showToast(this, "提现时间范围错误");
			return;
		}
		showTransPwdDialog();
	}

	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity with the password dialog's confirm and cancel
		// views.
		if (v == setTransConfirm) {
			doAutoSetCommit();
		} else if (v == setTransCancel) {
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
		}
	}

	/**
	 * An empty password shows a toast and leaves the dialog open; otherwise the dialog is
	 * dismissed, the password is hashed with MD5, and the request is sent. The card and the amount
	 * text are read again at this point.
	 */
	private void doAutoSetCommit() {
		Bank bank = (Bank) spinnerBank.getSelectedItem();
		String transpwd = inputTransView.getText().toString().trim();
		if (StringUtils.isNull(transpwd)) {
			showToast(this, "请输入交易密码");
			return;
		} else {
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
		}
		AutoWithdrawReq req = new AutoWithdrawReq();
		// The amount is sent as the raw text from the field, not as the double parsed in doCommit.
		req.cashval = editMoney.getText().toString();
		req.card_id = String.valueOf(bank.id);
		req.transpwd = StringUtils.getMD5(transpwd);
		req.withdraw_date = time;
		mDataBusiness.AutowithDrawalRequest(handler, SET_AUTO_WITH_DRAWAL, req);
	}

	/**
	 * A null response is ignored without a message; on success the user is sent to the success
	 * screen and this one is finished.
	 */
	private void withDrawalResp(CommonResult resp) {
		if (resp != null) {
			Logger.e_m("withDrawalResp = " + resp);
			if (resp.success) {
				showToast("设置成功");
				gotoActivity(SetAutoWithDrawalSuccessActivity.class);
				finish();
			} else {
				showToast(resp.getMsg());
			}
		}
	}

	/**
	 * Inflates a new row for every call and ignores the recycled view. The placeholder row shows
	 * only its name; a real card shows its name and number, and its icon is loaded through the
	 * shared image fetcher when an icon is set.
	 */
	class BankAdapter extends BaseAdapter {

		List<Bank> dataList = new ArrayList<Bank>();
		ImageFetcher mFetcher;

		BankAdapter(Context context) {
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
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
			// The list position doubles as the item id.
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view1 = LayoutInflater.from(SetAutoWithDrawalActivity.this).inflate(
					R.layout.moneyjar_spinner_item, null);
			TextView txtView = (TextView) view1.findViewById(R.id.txtSpinner);
			ImageView imgBankIcon = (ImageView) view1.findViewById(R.id.imgBankIcon);
			imgBankIcon.setVisibility(View.VISIBLE);
			Bank bank = dataList.get(position);
			if (bank.id == -1) {
				txtView.setText(bank.bank_name);
			} else {
				txtView.setText(bank.bank_name + "\n" + bank.card_number);
				if (!TextUtils.isEmpty(bank.icon)) {
					mFetcher.loadImage(bank.icon, imgBankIcon);
				}
			}
			return view1;
		}

	}

}
