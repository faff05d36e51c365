/*
 * Runs the purchase form for one product inside ProductToBuyFragmentActivity: a fixed-step amount,
 * an agreement checkbox, a balance check, and a trade-password dialog before the order is sent.
 * The product comes from the fragment arguments and must be set before the view is built. Each
 * time the host activity resumes, the lifecycle listener refreshes the user center, which loads
 * the balance and the user data. The buy button validates the input and opens either a top-up
 * prompt or the password dialog. Confirming the password calls doBuy, and handleMsg then sends the
 * user to a result screen and closes the host.
 */
package com.cf88.community.moneyjar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cf88.android.activitylifecycle.interf.IActivityLifeCallbackManagered;
import cn.cf88.android.activitylifecycle.interf.OnActivityLifeCycleListener;
import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.base.DataBaseRes;
import com.cf88.community.base.ExBaseFragment;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.request.BuyProductReq;
import com.cf88.community.treasure.jsondata.BuyProductResult;
import com.cf88.community.treasure.user.FindpwdOneActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.user.response.UcenterResp;

public class PTBChangeFragment extends ExBaseFragment implements OnActivityLifeCycleListener{


	public static final String KEY_PRODUCTION = "production";

	@ViewInject(R.id.tv_computer_minurse)
	private TextView mTvMinurse;    // 减少

	@ViewInject(R.id.tv_computer_add)
	private TextView mTvAdd;    // 增加

	@ViewInject(R.id.editTextMoney)
	private EditText mEtMoney; // 总金额

	@ViewInject(R.id.txtBalance)
	private TextView mTvBalance;

	@ViewInject(R.id.moneyjar_production_buy_txtDesc2)
	private TextView mTvDesc2;  // 产品说明

	@ViewInject(R.id.btnBuy) // 确认购买
	private Button mBtBuy;

	@ViewInject(R.id.tv_mj_pdtb_charge) // 充值
	private TextView mTvCharge;

	@ViewInject(R.id.tv_mj_pdtb_forget_pwd) // 忘记交易密码
	private TextView mTvForgetPwd;

	@ViewInject(R.id.menu_right_btn) // 充值
	private TextView mTvRightBotton;

	@ViewInject(R.id.txtProductionName)
	private TextView mTvName; // 标的名称

	@ViewInject(R.id.moneyjar_buy_info_checked)
	private CheckBox mCbChecked; // 购买协议

	@ViewInject(R.id.menu_title)
	private TextView mTvTile; // 标题

	/**
	 * Stays null until the first resume refresh finishes; until then the buy button skips the
	 * balance check.
	 */
	private UserInfoData userInfoData; // 用户信息数据类

	private ProductToBuyFragmentActivity activity;

	private ProductionInfo productionInfo;

	public static final int BUY_PRODUCTION = 0;

	/**
	 * Set in doBuy and read when the reply arrives, so the reply handler knows which payment path
	 * was used.
	 */
	private int payType = -1;

	/**
	 * The amount text captured at send time, later passed on to the result screens.
	 */
	private String buyMoney;

	private UcenterUtil mUcenterUtil = new UcenterUtil();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable
			Bundle savedInstanceState) {
		// The host must be ProductToBuyFragmentActivity; the cast fails in any other activity. The
		// listener added here is removed in onDestroyView, so callbacks stop once this view is
		// gone.
		activity = (ProductToBuyFragmentActivity) getActivity();
		activity.addLifeCallback(this);//添加生命周期监听
		View view = inflater.inflate(R.layout.pdtb_change_fragment,null);
		ViewInjectUtils.injectViews(this, view);
		getParams();
		initViewState();
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.removeLifeCallback(this);
	}
	/**
	 * 初始化界面
	 */
	protected void initViewState() {
		// Depends on getParams having found a product; with no arguments productionInfo is null
		// and this line throws.
		mTvTile.setText("购买" + productionInfo.name);
		mTvRightBotton.setText("充值");
		activity.setDescTextView(mTvDesc2, productionInfo.name, 3); // 产品说明

		mTvCharge.setOnClickListener(this);
		mTvDesc2.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mBtBuy.setOnClickListener(this);
		mTvAdd.setOnClickListener(this);
		mTvMinurse.setOnClickListener(this);

		mCbChecked.setChecked(true); // 默认勾选

		mTvName.setText(productionInfo.name); // 标的名称

		// Editing is turned off, so the amount only changes through the ±1000 buttons, starting
		// from the product's default.
		mEtMoney.setEnabled(false);
		mEtMoney.setText(productionInfo.def_buyMoney);
	}

	/**
	 * 获取传递的参数
	 */
	protected void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			productionInfo = (ProductionInfo) bundle.getSerializable(KEY_PRODUCTION);
		}
	}


	public boolean onRightDone(View v) {
		return false;
	}

	public boolean onBack(View v) {
		return false;
	}

	private void doBuy() {
		// Reads the field of the password dialog that showPsdEditDialog opened from the buy
		// button.
		String transpwd = inputEditView.getText().toString().trim();
		BuyProductReq request = new BuyProductReq();
		if (StringUtils.isNull(transpwd)) {
			showToast(getActivity(), "请输入交易密码");
		} else {
			// The password is sent only as its MD5 hash, and the dialog closes before the request
			// goes out.
			request.trans_pwd = StringUtils.getMD5(transpwd);
			dismissEditDialog();
			request.pay_type = 1;
			// The payment type and amount are saved in fields because the asynchronous reply in
			// handleMsg needs them.
			payType = request.pay_type;
			buyMoney = mEtMoney.getText().toString(); // 购买金额
			request.pid = productionInfo.id; // 产品id
			request.money = buyMoney;
			request.invest_time = productionInfo.def_month;  // 投资期限
			mBusiness.buyProduct(mainHandler, BUY_PRODUCTION, request);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Replies that arrive after the fragment has left its activity are dropped, because the
		// code below needs a Context.
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
			case BUY_PRODUCTION:
				BuyProductResult resp = (BuyProductResult) msg.obj;
				if (resp != null) {
					if (resp.success) {
						// A fresh UcenterUtil refreshes the user center after a purchase, so the
						// stored balance matches the deduction.
						new UcenterUtil().refreshUcenter(mBusiness);
						if(payType == 2){
							Intent it = new Intent(getActivity(), TransferTipsActivity.class);// 划账提示
							it.putExtra("buy_money", buyMoney);
							startActivity(it);
						} else {
							DataBaseRes data = resp.getData();
							// The points string is parsed only when it is non-empty, and a toast
							// shows only for a positive award.
							if (!StringUtils.isNull(data.getPoints())) {
								double points = Double.parseDouble(data.getPoints());
								if (points > 0) {
									showToast(getActivity(), "购买成功，e币+" + points);
								}
							}
							Intent it = new Intent(getActivity(), PuySuccessActivity.class);//购买成功
							it.putExtra("key_money", buyMoney);
							it.putExtra("rgtime", productionInfo.rgtime);
							it.putExtra("pay_type", payType);
							startActivity(it);
						}
						// The host activity is closed after the result screen starts, taking this
						// fragment with it.
						activity.finish();
					} else {
						showToast(getActivity(), resp.getMsg());
					}
				} else {
					showToast(getActivity(), "认购失败，请确认网络是否正常");
				}
				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_computer_add: // 增加
				// The field text is parsed, 1000 is added, and the double is written back, so
				// "1000" becomes "2000.0". That ".0" form is what later gets sent as the amount.
				double currentMoney = Double.valueOf(mEtMoney.getText().toString()) + 1000;
				mEtMoney.setText(currentMoney + "");
				break;
			case R.id.tv_computer_minurse:// 减少
				currentMoney = Double.valueOf(mEtMoney.getText().toString());
				// The step is refused if it would go below 1000: from "2000" the field goes to
				// "1000.0", but from "1000" it shows the minimum-amount toast instead.
				if (currentMoney - 1000 < 1000) {
					showToast(getActivity(), "购买金额不能小于1000元");
				} else {
					mEtMoney.setText(String.valueOf(currentMoney - 1000));
				}
				break;
			case R.id.btnBuy:
				String moneyStr = mEtMoney.getText().toString();
				if (TextUtils.isEmpty(moneyStr)) {
					showToast(getActivity(), "请输入购买金额");
					return;
				}
				Double money = Double.valueOf(moneyStr);
				if (money <= 0) {
					showToast(getActivity(), "请输入有效购买金额");
					return;
				}
				if (money <1000) {
					showToast(getActivity(), "输入金额不能低于1000元");
					return;
				}
				if (!mCbChecked.isChecked()) {
					showToast(getActivity(), "请遵守购买协议");
					return;
				}
				// When the amount is above the loaded balance, a top-up prompt appears instead of
				// the password dialog; confirming it goes to onDialogConfirm.
				if (userInfoData != null && Double.parseDouble(moneyStr) > Double.parseDouble(userInfoData.balance)) {
					showDialog("余额不足，是否去充值？");
				}else {
					showPsdEditDialog("请输入交易密码", "交易密码");
				}
				// The analytics event is logged once all the checks pass, whichever dialog opens.
				YouMengUtils.onEvent(getActivity(), "200_qrgm");
				break;
			case R.id.tv_mj_pdtb_charge:
				gotoActivity(getActivity(), TopUpActivity.class);
				break;
			case R.id.tv_mj_pdtb_forget_pwd:
				Intent it = new Intent(getActivity(), FindpwdOneActivity.class);
				it.putExtra("find_type", 1);
				startActivity(it);
				break;
			case R.id.input_transpwd_cancel:
				dismissEditDialog();
				break;
			case R.id.input_transpwd_confirm:
				doBuy();
				break;
		}
	}


	@Override
	public void onActivityStart(IActivityLifeCallbackManagered activity) {

	}


	@Override
	public void onActivityResume(IActivityLifeCallbackManagered activity) {
		mUcenterUtil.refreshUcenter(mBusiness, new UcenterUtil.UcenterCallback() {
			//刷新余额
			@Override
			public void ucenterResp(UcenterResp result) {
				userInfoData = application.userInfoData;
				// The balance field shows the refreshed balance from the application's shared user
				// data, with a currency prefix.
				mTvBalance.setText(getString(R.string.rmb) +userInfoData.balance);
			}
		});
	}


	@Override
	public void onActivityRestart(IActivityLifeCallbackManagered activity) {

	}

	@Override
	public void onActivityStop(IActivityLifeCallbackManagered activity) {

	}

	@Override
	public void onDialogConfirm(DialogInterface dialog) {
		gotoActivity(getActivity(), TopUpActivity.class);
	}

}
