/*
 * Lets a user buy the product passed in the launching Intent, pick a payment option, confirm with
 * a transaction password, and then opens a result screen. onCreate binds views and calls
 * refreshView, which shapes the form by productionInfo.property_type. Type 1 uses a fixed amount
 * stepped in 1000s, while types 2 and 3 derive the amount from a monthly-fee field that a
 * self-reposting handler message recomputes every second. A buy click validates the form and opens
 * either a top-up dialog or the password dialog; confirming the password runs doBuy, whose reply
 * handleMsg turns into navigation. onDestroy clears pending messages, which ends the polling loop.
 */
package com.cf88.community.moneyjar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.DataBaseRes;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.request.BuyProductReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.BuyProductResult;
import com.cf88.community.treasure.user.FindpwdOneActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.user.response.UcenterResp;

public class ProductToBuyActivity extends BaseActivity {
	Button btnBuy, btnSet;
	/**
	 * Reply code handed to buyProduct so handleMsg can tell the purchase result apart from the
	 * polling codes 5 and 6.
	 */
	public static final int BUY_PRODUCTION = 0;

	/***
	 * CIRCLE_CHECK_INPUT_TYPE_3 停车宝（类型3）下轮询输入框并换算购买金额的消息
	 */
	public static final int CIRCLE_CHECK_INPUT_TYPE_3 = 5;

	/***
	 * CIRCLE_CHECK_INPUT_TYPE_2 物业宝（类型2）下轮询输入框并换算购买金额的消息
	 */
	public static final int CIRCLE_CHECK_INPUT_TYPE_2 = 6;

	/***
	 * 这个有三个东西 RadioButton和 下面的View，View单独显示，所以也记录下来
	 */
	RadioGroup radioGroupType;
	RadioButton radoiBtnBalance;
	RadioButton radoiBtnManager;
	RadioButton radoiBtnDoor;
	RadioButton radoiBtnRransfer;
	View radoiBtnBalance_line;
	View radoiBtnManager_line;
	View radoiBtnDoor_line;
	EditText editTextMoney;
	/**
	 * Read from the "production" extra in onCreate; refreshView checks it for null, while
	 * handleMsg, onClick and doBuy read its fields directly.
	 */
	ProductionInfo productionInfo;
	TextView txtCommunityName, txtParkType, txtParkPrice, txtBalance,
			txtProductionName, txtLable, txtPrice, txtDesc1, txtDesc2;
	/**
	 * Filled from application data in onResume's callback; while it is null the balance check in
	 * onClick is skipped.
	 */
	UserInfoData userInfoData;
	Dialog ifDoDialog;
	TextView ifdoConfirm;
	TextView ifdoCancel;
	CheckBox infoChecked;

	private TextView mTvBuyTip;
	private TextView mTvBuyAmount;
	private LinearLayout mLlBuyMoney;
	private LinearLayout mLlRestMoney;
	private LinearLayout mLlStopArea;
	private LinearLayout mLlAgreeDeal;
	private LinearLayout mLlComputer;
	/**
	 * 充值
	 */
	private TextView mTvCharged;
	/**
	 * 加1000元
	 */
	private TextView mTvComputerAdd;

	/**
	 * 减1000元
	 */
	private TextView mTvComputerMinurse;
	View line1;
	View line2;

	View txtProductionDetailLayout;

	TextView txtProductionDetail;

	View viewProcudtionType;
	/***
	 * 输入框输入的房号
	 */
	private EditText mEtRoomNum;
	/**
	 * 月费输入框
	 */
	private EditText mEtWYTips;

	public static final String KEY_PRODUCTION = "production";

	private TextView mTvForgetPwd;

	/**
	 * Set in doBuy from the field that matches the product type, then forwarded to the success or
	 * transfer screen, so it holds the amount of the last request sent.
	 */
	String buyMoney;

	private String strRoomNum;

	private String strTips;

	/**
	 * Copied from request.pay_type in doBuy (balance 1, transfer 2, manager 3, door 4); handleMsg
	 * opens the transfer-tips screen when it is 2.
	 */
	int payType;// 支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_production_to_buy);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		btnSet = (Button) findViewById(R.id.btnSet);

		radioGroupType = (RadioGroup) findViewById(R.id.radioGroupType);
		radoiBtnBalance = (RadioButton) findViewById(R.id.radoiBtnBalance);
		radoiBtnManager = (RadioButton) findViewById(R.id.radoiBtnManager);
		radoiBtnDoor = (RadioButton) findViewById(R.id.radoiBtnDoor);
		radoiBtnRransfer = (RadioButton) findViewById(R.id.radoiBtnRransfer);

		radoiBtnBalance_line = findViewById(R.id.radoiBtnBalance_line);
		radoiBtnManager_line = findViewById(R.id.radoiBtnManager_line);
		radoiBtnDoor_line = findViewById(R.id.radoiBtnDoor_line);

		txtCommunityName = (TextView) findViewById(R.id.txtCommunityName);
		txtParkType = (TextView) findViewById(R.id.txtParkType);
		txtParkPrice = (TextView) findViewById(R.id.txtParkPrice);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		editTextMoney = (EditText) findViewById(R.id.editTextMoney);
		txtProductionName = (TextView) findViewById(R.id.txtProductionName);
		txtLable = (TextView) findViewById(R.id.txtLable);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtDesc1 = (TextView) findViewById(R.id.moneyjar_production_buy_txtDesc1);
		txtDesc2 = (TextView) findViewById(R.id.moneyjar_production_buy_txtDesc2);
		mTvBuyTip = (TextView) findViewById(R.id.tv_mj_pdtb_tip);
		mTvBuyAmount = (TextView) findViewById(R.id.tv_mj_pdtb_buy_money);
		mTvCharged = (TextView) findViewById(R.id.tv_mj_pdtb_charge);
		mEtRoomNum = (EditText) findViewById(R.id.et_mj_pdtb_room_num);
		mEtWYTips = (EditText) findViewById(R.id.et_mj_pdtb_tips);
		mLlComputer = (LinearLayout) findViewById(R.id.ll_computer_add_minurse);
		mTvCharged.setOnClickListener(this);
		mTvComputerAdd = (TextView) findViewById(R.id.tv_computer_add);
		mTvComputerMinurse = (TextView) findViewById(R.id.tv_computer_minurse);
		mLlBuyMoney = (LinearLayout) findViewById(R.id.ll_mj_pdtb_buy_money);
		mLlRestMoney = (LinearLayout) findViewById(R.id.ll_mj_pdtb_rest_money);
		mLlStopArea = (LinearLayout) findViewById(R.id.ll_stop_area);
		mLlAgreeDeal = (LinearLayout) findViewById(R.id.ll_agree_deal);

		mTvForgetPwd = (TextView) findViewById(R.id.tv_mj_pdtb_forget_pwd);
		mTvForgetPwd.setOnClickListener(this);

		line1 = findViewById(R.id.txtProductionDetail_line1);
		line2 = findViewById(R.id.txtProductionDetail_line2);
		viewProcudtionType = findViewById(R.id.viewProcudtionType);
		txtProductionDetail = (TextView) findViewById(R.id.txtProductionDetail);
		txtProductionDetailLayout = findViewById(R.id.txtProductionDetail_layout);

		infoChecked = (CheckBox) findViewById(R.id.moneyjar_buy_info_checked);
		// The inherited right header text is labelled as top-up; its clicks, like those of the
		// other registered views, go to this class's onClick.
		txtRight.setText("充值");

		btnBuy.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		btnSet.setOnClickListener(this);

		// Same key as KEY_PRODUCTION.
		productionInfo = (ProductionInfo) getIntent().getSerializableExtra(
				"production");
		// Must run after every findViewById above, because it writes to the bound views and posts
		// the first polling message for types 2 and 3.
		refreshView();
		changeLeftDrawable(txtDesc1, 11);

		// Runs after refreshView for every product type, so whatever refreshView did, the balance
		// option is the only payment choice left visible, and all three separator lines are
		// hidden.
		radoiBtnManager.setVisibility(View.GONE);
		radoiBtnDoor.setVisibility(View.GONE);
		radoiBtnRransfer.setVisibility(View.GONE);
		radoiBtnBalance_line.setVisibility(View.GONE);
		radoiBtnManager_line.setVisibility(View.GONE);
		radoiBtnDoor_line.setVisibility(View.GONE);

		// Pre-ticked, so the agreement check in onClick passes unless the user unticks it.
		infoChecked.setChecked(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads application.userInfoData rather than the callback's result, so the balance shown
		// is whatever the refresh stored there.
		mUcenterUtil.refreshUcenter(mDataBusiness, new UcenterUtil.UcenterCallback() {

			@Override
			public void ucenterResp(UcenterResp result) {// 这是刷新了余额
				userInfoData = application.userInfoData;
				txtBalance.setText(getString(R.string.rmb)
						+ userInfoData.balance);
			}
		});
	}

	/**
	 * Yearly cost scaled by the rate: monthly price × 12 ÷ rate × 100, e.g. "50" with rate "6"
	 * gives 50 × 12 / 6 × 100 = 10000; a non-numeric price or rate throws NumberFormatException.
	 */
	private Double getWYBTopayMoney(String area, String managePrice) {
		Double money = Double.parseDouble(managePrice) * 12
				/ Double.parseDouble(productionInfo.rate) * 100;
		return money;
	}

	/**
	 * Same formula as above, but a blank rate is replaced by "1" and written back into
	 * productionInfo, and a null or blank park price counts as 0; e.g. "300" with rate "5" gives
	 * 300 × 12 / 5 × 100 = 72000.
	 */
	private Double getTCBTopayMoney(String parkPrice) {
		Logger.e_m("productionInfo.rate is null = "
				+ (productionInfo.rate == null));
		Logger.e_m(" parkPrice is null = " + (parkPrice == null));
		if (productionInfo.rate == null || "".equals(productionInfo.rate.trim())) {
			productionInfo.rate = "1";
		}
		Double money = Double.parseDouble((parkPrice == null || ""
				.equals(parkPrice.trim())) ? "0" : parkPrice)
				* 12
				/ Double.parseDouble(productionInfo.rate) * 100;
		return money;
	}

	private void refreshView() {
		if (productionInfo != null) {
			String communityName = application.communityName;
			if (TextUtils.isEmpty(communityName)) {
				communityName = "";
			}
			setTitle("购买" + productionInfo.name);
			txtProductionName.setText(productionInfo.name);
			// Only types 1, 2 and 3 change the layout; any other type keeps the layout's defaults
			// apart from the title and agreement text.
			switch (productionInfo.property_type) {
			case 1:
				txtProductionDetailLayout.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				// Hides the manager and door options for community types other than "0"; onCreate
				// hides them afterwards in every case anyway.
				if (!application.getCommunityType().equals("0")) {
					radoiBtnManager.setVisibility(View.GONE);

					radoiBtnDoor.setVisibility(View.GONE);

					radoiBtnBalance_line.setVisibility(View.GONE);

					radoiBtnManager_line.setVisibility(View.GONE);

				}
				txtDesc1.setVisibility(View.GONE);
				editTextMoney.setVisibility(View.VISIBLE);
				// Disabled so the amount changes only through the +1000 and −1000 buttons,
				// starting from def_buyMoney.
				editTextMoney.setEnabled(false);
				editTextMoney.setText(productionInfo.def_buyMoney);
				mTvComputerAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// setText(money + "") stores the double form, e.g. "2000.0", which
						// Double.valueOf parses again on the next click; non-numeric starting text
						// throws NumberFormatException.
						double money = Double.valueOf(editTextMoney.getText()
								.toString()) + 1000;
						editTextMoney.setText(money + "");
					}
				});

				mTvComputerMinurse.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						double money = Double.valueOf(editTextMoney.getText()
								.toString());
						// Keeps the amount at 1000 or more: from 2000 a step down to 1000 is
						// allowed, but from 1500 the result 500 is refused with a toast.
						if (money - 1000 < 1000) {
							showToast("购买金额不能小于1000元");
						} else {
							editTextMoney.setText(String.valueOf(money - 1000));
						}

					}
				});

				mLlBuyMoney.setVisibility(View.GONE);
				mLlRestMoney.setBackgroundColor(getResources().getColor(
						R.color.white));

				break;
			case 2:

				txtLable.setText("房号");
				txtParkType.setVisibility(View.GONE);
				mTvBuyTip.setVisibility(View.GONE);
				btnSet.setVisibility(View.GONE);

				mEtRoomNum.setVisibility(View.VISIBLE);
				mEtRoomNum.setHint("选填房号");
				txtParkPrice.setVisibility(View.GONE);

				mEtWYTips.setVisibility(View.VISIBLE);
				mEtWYTips.setText(productionInfo.def_amount);

				// Shows the amount for the default monthly fee at once, before the first poll one
				// second later.
				computeWYBuyAmount(productionInfo.def_amount);
				editTextMoney.setEnabled(false);
				editTextMoney.setVisibility(View.GONE);

				mLlComputer.setVisibility(View.GONE);

				// Starts the polling loop; handleMsg reposts the same code each time it runs.
				Message message = handler.obtainMessage();
				message.what = CIRCLE_CHECK_INPUT_TYPE_2;
				handler.sendMessageDelayed(message, 1000);

				txtPrice.setText("物业费:");
				txtDesc1.setText("按物业费计算物业宝购买金额");
				txtProductionDetail.setText("物业详情");
				txtCommunityName.setText(communityName);
				break;
			case 3:
				txtProductionDetail.setText("停车位详情");
				txtDesc1.setText("按停车费计算停车宝购买金额");
				txtPrice.setText("停车费:");
				txtCommunityName.setText(communityName);
				btnSet.setVisibility(View.GONE);

				mLlStopArea.setVisibility(View.GONE);
				editTextMoney.setVisibility(View.GONE);
				mLlComputer.setVisibility(View.GONE);

				mTvBuyTip.setVisibility(View.GONE);

				txtParkPrice.setVisibility(View.GONE);

				mEtWYTips.setVisibility(View.VISIBLE);
				mLlAgreeDeal.setBackgroundColor(getResources().getColor(
						R.color.white));

				View tmp_line_m = findViewById(R.id.v_line_m);
				View tmp_line_x = findViewById(R.id.v_line_x);
				tmp_line_m.setVisibility(View.GONE);
				tmp_line_x.setVisibility(View.GONE);

				mEtWYTips.setText(productionInfo.def_amount);

				// Computes the initial amount from the field just set, then starts the type-3
				// polling loop below.
				computeWYBuyAmount(mEtWYTips.getText().toString());

				Message message1 = handler.obtainMessage();
				message1.what = CIRCLE_CHECK_INPUT_TYPE_3;
				handler.sendMessageDelayed(message1, 1000);

				break;

			}
			// "我同意签署" has 5 characters, so the span starts at index 5 on 《 and covers 1 + name
			// length + 7 characters, i.e. exactly 《name用户购买协议》, which opens document 3 when
			// tapped.
			SpannableString spStr = new SpannableString("我同意签署《"
					+ productionInfo.name + "用户购买协议》");
			spStr.setSpan(new MyClickSpan(3), 5,
					5 + 8 + productionInfo.name.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtDesc2.setText(spStr);

			// Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
			txtDesc2.setMovementMethod(LinkMovementMethod.getInstance());

		}

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case BUY_PRODUCTION:
			BuyProductResult resp = (BuyProductResult) msg.obj;
			if (resp != null) {
				// On success it starts a user-center refresh with no callback, then opens the
				// transfer-tips screen or the success screen depending on payType.
				if (resp.success) {
					new UcenterUtil().refreshUcenter(mDataBusiness);// 查询咯服务器
					if (payType == 2) {// 如果是平台打款
						Intent it = new Intent(this, TransferTipsActivity.class);
						it.putExtra("buy_money", buyMoney);
						startActivity(it);

					} else {
						DataBaseRes baseRes = resp.getData();

						// Points are shown only when the server sent a non-empty value greater
						// than zero.
						if (!StringUtils.isNull(baseRes.getPoints())) {
							double points = Double.parseDouble(baseRes
									.getPoints());
							if (points > 0) {
								showToast("购买成功，e币+" + points);
							}
						}

						Intent it = new Intent(this, PuySuccessActivity.class);
						// Types 1 to 3 all pass the amount under "key_money"; any other type sends
						// no amount.
						switch (productionInfo.property_type) {
						case 1:
						case 2:
						case 3:
							it.putExtra("key_money", buyMoney);
							break;
						}
						it.putExtra("rgtime", productionInfo.rgtime);
						it.putExtra("pay_type", payType);
						startActivity(it);
					}
					// Finishing after startActivity removes the form, so Back from the next screen
					// does not return to it.
					finish();
				} else {
					showToast(this, resp.getMsg());
				}

			} else {
				showToast(this, "认购失败，请确认网络是否正常");
			}
			break;
		// Recomputes the amount from the fee field, then posts itself again one second later; the
		// loop ends only when onDestroy removes pending messages.
		case CIRCLE_CHECK_INPUT_TYPE_3:

			computeWYBuyAmount(mEtWYTips.getText().toString());
			Message message1 = handler.obtainMessage();
			message1.what = CIRCLE_CHECK_INPUT_TYPE_3;
			handler.sendMessageDelayed(message1, 1000);

			break;

		case CIRCLE_CHECK_INPUT_TYPE_2:

			// Same as the type-3 loop, but it also keeps the latest fee text in strTips.
			strTips = mEtWYTips.getText().toString();
			computeWYBuyAmount(strTips);
			Message message = handler.obtainMessage();
			message.what = CIRCLE_CHECK_INPUT_TYPE_2;
			handler.sendMessageDelayed(message, 1000);

			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_right_btn:
		case R.id.tv_mj_pdtb_charge:
			gotoActivity(this, TopUpActivity.class);
			break;
		// The top-up dialog buttons are wired only in showIfdoDialog, so ifDoDialog exists
		// whenever these ids arrive.
		case R.id.input_ifdo_confirm:
			if (ifDoDialog.isShowing()) {
				ifDoDialog.dismiss();
			}
			// 去充值
			gotoActivity(this, TopUpActivity.class);

			break;
		case R.id.input_ifdo_cancel:
			if (ifDoDialog.isShowing()) {
				ifDoDialog.dismiss();
			}
			break;
		case R.id.btnBuy:
			// Type 1 reads the stepped amount field; types 2 and 3 read the computed amount text,
			// which computeWYBuyAmount always leaves numeric (at least "0").
			String moneyStr = "";
			switch (productionInfo.property_type) {
			case 1:
				moneyStr = editTextMoney.getText().toString();
				break;
			case 2:
				moneyStr = mTvBuyAmount.getText().toString();
				break;
			case 3:
				moneyStr = mTvBuyAmount.getText().toString();
				break;
			}
			if (TextUtils.isEmpty(moneyStr)) {
				showToast(this, "请输入购买金额");
				return;
			}
			// A computed "0" from an unreadable fee is rejected here as not greater than zero.
			Double money = Double.valueOf(moneyStr);
			if (money <= 0) {
				showToast(this, "请输入有效购买金额");
				return;
			}
			// -1 means no radio button in the group is checked.
			if (radioGroupType.getCheckedRadioButtonId() == -1) {
				showToast(this, "请选择支付方式");
				return;
			}
			if (!infoChecked.isChecked()) {
				showToast(this, "请遵守购买协议");
				return;
			}

			switch (productionInfo.property_type) {
			case 1:
				// The 1000 minimum applies only to type 1.
				if (Double.parseDouble(moneyStr) < 1000) {
					showToast(this, "输入金额不能低于1000元");
					return;
				}
				break;
			}

			switch (radioGroupType.getCheckedRadioButtonId()) {
			case R.id.radoiBtnBalance:
				// e.g. an amount of 5000 against a balance of "3000" opens the top-up dialog
				// instead of the password dialog.
				if (userInfoData != null && Double.parseDouble(moneyStr) > Double
						.parseDouble(userInfoData.balance)) {
					showIfdoDialog();
					return;
				}
				showTransPwdDialog();
				break;
			case R.id.radoiBtnManager:
			case R.id.radoiBtnDoor:
			case R.id.radoiBtnRransfer:
			// Other options skip the balance check, open the password dialog and log an analytics
			// event.
			default:
				showTransPwdDialog();
				YouMengUtils.onEvent(this, "200_qrgm");
				break;
			}
			break;
		case R.id.btnSet:
			// Request code 1; onActivityResult below only delegates to the superclass.
			Intent it = new Intent(this, RoomSelecteActivity.class);
			startActivityForResult(it, 1);
			break;
		case R.id.tv_mj_pdtb_forget_pwd:
			it = new Intent(this, FindpwdOneActivity.class);
			it.putExtra("find_type", 1);
			startActivity(it);
			break;
		case R.id.input_transpwd_cancel:
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
			break;
		// Confirming in the inherited password dialog starts the purchase.
		case R.id.input_transpwd_confirm:
			doBuy();
			break;
		}
	}

	/**
	 * A blank password only shows a toast and leaves the dialog open; otherwise its MD5 hash goes
	 * into the request.
	 */
	private void doBuy() {
		String transpwd = inputTransView.getText().toString().trim();

		BuyProductReq request = new BuyProductReq();
		if (StringUtils.isNull(transpwd)) {
			showToast(this, "请输入交易密码");
		} else {
			request.trans_pwd = StringUtils.getMD5(transpwd);
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
			switch (radioGroupType.getCheckedRadioButtonId()) {
			case R.id.radoiBtnBalance:
				request.pay_type = 1;
				break;
			case R.id.radoiBtnManager:
				request.pay_type = 3;
				break;
			case R.id.radoiBtnDoor:
				request.pay_type = 4;
				break;
			case R.id.radoiBtnRransfer:
				request.pay_type = 2;
				break;
			default:
				break;
			}

			payType = request.pay_type;

			// Type 1 sends def_month as the term; the other types take invest_time from
			// productionInfo after this switch.
			switch (productionInfo.property_type) {
			case 1:
				buyMoney = editTextMoney.getText().toString();
				request.invest_time = productionInfo.def_month;
				break;
			case 2:
				buyMoney = mTvBuyAmount.getText().toString();
				request.room = mEtRoomNum.getText().toString();
				break;
			case 3:
				buyMoney = mTvBuyAmount.getText().toString();// 这个与上面显示用的是同一个啊
				break;
			}

			request.money = buyMoney;
			if (productionInfo.property_type != 1) {
				request.invest_time = productionInfo.invest_time;
			}
			request.pid = productionInfo.id;
			// The reply comes back to handleMsg with what set to BUY_PRODUCTION.
			mDataBusiness.buyProduct(handler, BUY_PRODUCTION, request);

		}
	}

	/**
	 * Built once and reused on later calls; the isFinishing check keeps it from being shown while
	 * the activity is closing.
	 */
	private void showIfdoDialog() {
		if (ifDoDialog == null) {
			ifDoDialog = new Dialog(this, R.style.MyDialog);
			ifDoDialog.setContentView(R.layout.if_do_dialog);
			TextView infoText = (TextView) ifDoDialog
					.findViewById(R.id.textView_do_info);

			infoText.setText("余额不足，是否去充值？");

			ifdoConfirm = (TextView) ifDoDialog
					.findViewById(R.id.input_ifdo_confirm);

			ifdoCancel = (TextView) ifDoDialog
					.findViewById(R.id.input_ifdo_cancel);

			ifdoConfirm.setOnClickListener(this);
			ifdoCancel.setOnClickListener(this);
		}

		if (!this.isFinishing()) {
			if (!ifDoDialog.isShowing()) {
				ifDoDialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages here stops both polling loops, which would otherwise keep
		// reposting every second.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		super.onDestroy();
	}

	/***
	 * 内部类，用于处理TextView的内容点击
	 */
	private class MyClickSpan extends ClickableSpan {
		/**
		 * Keeps the paint from the last updateDrawState call so changeSpanBgColor can redraw with
		 * it.
		 */
		private TextPaint textpaint;

		public boolean shouldHilightWord = false;

		int type;

		public MyClickSpan(int type) {
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			textpaint = ds;
			textpaint.setColor(getResources().getColor(R.color.blue3));
			if (shouldHilightWord) {
				textpaint.bgColor = Color.GRAY;
				textpaint.setARGB(255, 255, 255, 255);
			}
			// Whatever the highlight flag, the background ends transparent and the link is drawn
			// without underline.
			textpaint.bgColor = Color.TRANSPARENT;
			textpaint.setUnderlineText(false);

		}

		public void changeSpanBgColor(View widget) {
			updateDrawState(textpaint);
			widget.invalidate();
		}

		/* 适用于点击后改变前景色或背景色 */
		@Override
		public void onClick(View widget) {
			changeSpanBgColor(widget);

			Intent it = new Intent(ProductToBuyActivity.this, DocActivity.class);
			// The type given to the constructor is passed as the "id" extra that picks the
			// document to show.
			it.putExtra("id", type);
			startActivity(it);

		}
	}

	/***
	 * 按输入的月费换算购买金额（月费 × 12 × 10），无法解析时显示0。
	 * 
	 * @param tips
	 */
	private void computeWYBuyAmount(String tips) {
		// The amount is monthly fee × 12 × 10, e.g. "50" gives 6000.0 shown as "6000.0"; blank,
		// null or non-numeric input is caught and leaves "0".
		String result = "0";
		try {
			double d = Double.valueOf(tips);
			double r = 12.0 * d * 10;
			result = r + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTvBuyAmount.setText(result);

	}
}
