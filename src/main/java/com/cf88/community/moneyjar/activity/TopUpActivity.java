/*
 * Tops up the money jar from one of the user's bank cards. Like the automatic withdrawal screen,
 * it starts with a placeholder card (id -1), requests the real cards, and offers a link to the
 * card manager when there are none. The OK button checks the amount and card and opens the
 * transaction password dialog. The dialog's confirm button sends a RechargeReq with the MD5 of the
 * password. A successful reply refreshes the user info and moves to TopUpSuccessActivity.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.request.RechargeReq;
import com.cf88.community.moneyjar.response.MyBankCardsResp;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.user.bean.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱罐充值
 * 
 */
public class TopUpActivity extends BaseActivity
{
	TextView txtTopTitle;
	TextView txtToBack;
	EditText editTextMoney;
	Spinner spinnerBank;
	TextView spinnerBankNo;
	BankAdapter mBankAdapter;
	Button btnAsOk;
	/**
	 * Amount text captured when OK is pressed; doRecharge sends this captured value, so later
	 * edits to the field are not sent.
	 */
	String editMoneyStr;

	/** 充值 **/
	public static final int RECHARE = 0;
	/** 我的银行卡 **/
	public static final int GET_MY_BANK_CARD = 1;

	/**
	 * Routes responses by request code; msg.obj may be null and is cast to the type that request
	 * returns.
	 */
	@Override
	public void handleMsg(Message msg)
	{
		super.handleMsg(msg);
		switch (msg.what)
		{
		case RECHARE:
			rechare((BaseResponse) msg.obj);
			break;
		case GET_MY_BANK_CARD:
			getMyBankCards((MyBankCardsResp) msg.obj);
			break;
		}
	}

	private void rechare(BaseResponse resp)
	{
		// TAG comes from BaseActivity.
		Logger.e_m(TAG + "   rechare = " + resp);
		if (resp != null)
		{
			if (resp.success)
			{
				//充值成功后更新用户信息
				new UcenterUtil().refreshUcenter(mDataBusiness);
				// The success screen replaces this one, so going back does not return to the
				// filled-in form.
				Intent intent = new Intent();
				intent.setClass(this, TopUpSuccessActivity.class);
				startActivity(intent);
				finish();
			} else
			{
				showToast(this, resp.msg);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_topup);
		txtTopTitle = (TextView) findViewById(R.id.menu_title);
		txtToBack = (TextView) findViewById(R.id.menu_last_view);
		setTitle("充值");
		editTextMoney = (EditText) findViewById(R.id.editTextMoney);

		btnAsOk = (Button) findViewById(R.id.btnAsOk);
		btnAsOk.setOnClickListener(this);
		spinnerBank = (Spinner) findViewById(R.id.spinnerBank);
		spinnerBankNo = (TextView) findViewById(R.id.spinnerBank_nobank);

		// The placeholder with id -1 lets the OK handler detect that no real card is selected
		// before the list arrives.
		mBankAdapter = new BankAdapter(this);
		Bank bank = new Bank();
		bank.id = -1;
		bank.bank_name = "请设置银行卡";
		List<Bank> bankList = new ArrayList<Bank>();
		bankList.add(bank);
		mBankAdapter.dataList = bankList;
		spinnerBank.setAdapter(mBankAdapter);
		mDataBusiness.getMyBankCards(handler, GET_MY_BANK_CARD);
	}

	private void getMyBankCards(MyBankCardsResp resp)
	{
		if (resp == null)
		{
			showToast(this, "未知错误，请检查网络是否正常");
		} else if (!resp.success)
		{
			showToast(this, resp.msg);
		} else
		{
			// With no cards, the spinner is swapped for the "no bank" text, which opens the card
			// manager and finishes this screen.
			if (resp.data.list == null || resp.data.list.isEmpty() || !(resp.data.list.size() > 0))
			{
				spinnerBank.setVisibility(View.GONE);
				spinnerBankNo.setVisibility(View.VISIBLE);
				spinnerBankNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(TopUpActivity.this, BankCardManagerActivity.class);
						startActivity(intent);
						finish();
					}
				});
				return;
			}
			// Replaces the placeholder list with the server's cards and sets the adapter again so
			// the spinner redraws.
			mBankAdapter.dataList = resp.data.list;
			spinnerBank.setAdapter(mBankAdapter);
		}
	}

	/**
	 * Keeps the passed context to inflate rows. A new row is inflated on every call; a card's icon
	 * loads only when one is set.
	 */
	class BankAdapter extends BaseAdapter
	{
		List<Bank> dataList = new ArrayList<Bank>();
		Context context;
		ImageFetcher mFetcher;

		BankAdapter(Context context)
		{
			this.context = context;
			mFetcher = SharedImageFetcher.getSharedFetcher(context);
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2)
		{
			View view1 = LayoutInflater.from(context).inflate(R.layout.moneyjar_spinner_item, null);
			TextView txtView = (TextView) view1.findViewById(R.id.txtSpinner);
			ImageView imgBankIcon = (ImageView) view1.findViewById(R.id.imgBankIcon);
			imgBankIcon.setVisibility(View.VISIBLE);
			Bank bank = dataList.get(position);
			if (bank.id == -1)
			{
				txtView.setText(bank.bank_name);
			} else
			{
				txtView.setText(bank.bank_name + "\n" + bank.card_number);
				if (!TextUtils.isEmpty(bank.icon))
					mFetcher.loadImage(bank.icon, imgBankIcon);

			}
			return view1;
		}

	}

	@Override
	public void onClick(View v)
	{
		// Checks in order: amount entered, real card chosen, amount parses, amount at most 50000.
		// For example, 50000 passes and 50000.01 is rejected. Only an upper limit is checked here.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btnAsOk:
			editMoneyStr = editTextMoney.getText().toString();

			if (TextUtils.isEmpty(editTextMoney.getText().toString()))
			{
				showToast(this, "请输入充值金额");
				return;
			}
			Bank bank = (Bank) spinnerBank.getSelectedItem();
			if (bank.id == -1)
			{
				showToast(this, "请选择银行");
				return;
			}
			double money;
			try
			{
				money = Double.valueOf(editMoneyStr);
			} catch (NumberFormatException e)
			{
				showToast(this, "请输入正确的充值金额");
				return;
			}
			if (money > 50000)
			{
				showToast(this, "超出50000元单笔限额");
				return;
			}
			showTransPwdDialog();
			break;
		// These two ids are the password dialog's cancel and confirm buttons, which also route to
		// this listener.
		case R.id.input_transpwd_cancel:
			dismissInputTransDialog();
			break;
		case R.id.input_transpwd_confirm:
			doRecharge();
			break;
		}
	}

	/**
	 * An empty password shows a toast and leaves the dialog open; otherwise the dialog closes and
	 * the request uses the card selected now and the amount captured on OK.
	 */
	private void doRecharge()
	{
		String trasPwd = inputTransView.getText().toString().trim();
		if (StringUtils.isNull(trasPwd))
		{
			showToast(this, "请输入交易密码");
		} else
		{
			dismissInputTransDialog();
			Bank bank = (Bank) spinnerBank.getSelectedItem();
			RechargeReq req = new RechargeReq();
			req.card_id = bank.id;
			req.money = editMoneyStr;
			req.transpwd = StringUtils.getMD5(trasPwd);
			mDataBusiness.recharge(handler, RECHARE, req);
		}
	}

}
