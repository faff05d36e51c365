/*
 * Drives a purchase form for one product hosted by ProductToBuyFragmentActivity, built from a
 * ProductionInfo in the arguments. An editable amount is turned into a purchase amount by the host
 * and recomputed on a one-second message loop. Tapping buy validates the amount and the agreement
 * box, compares the amount with balance plus voucher value, and opens a top-up or password dialog.
 * A confirmed password leads doBuy to send a request whose result handleMsg turns into a success
 * screen or an error toast. userInfoData and the balance label are refreshed on each activity
 * resume.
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
import com.cf88.community.moneyjar.object.FinancialVoucherSelectedListener;
import com.cf88.community.moneyjar.request.BuyProductReq;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.jsondata.BuyProductResult;
import com.cf88.community.treasure.user.FindpwdOneActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.util.YouMengUtils;
import com.cf88.community.user.response.UcenterResp;

public class PTBParkFragment extends ExBaseFragment implements
		OnActivityLifeCycleListener,FinancialVoucherSelectedListener {

	public static final String KEY_PRODUCTION = "production";
	public static final int BUY_PRODUCTION = 0;
	/**
	 * Code of the polling message. It differs from BUY_PRODUCTION (0) so handleMsg can route both
	 * through mainHandler.
	 */
	public static final int CIRCLE_CHECK_INPUT_TYPE_3 = 5;
	
	@ViewInject(R.id.txtBalance)
	private TextView mTvBalance;
	/**
	 * Stays null until the resume refresh completes; until then the buy button opens the password
	 * prompt without comparing against the balance.
	 */
	private UserInfoData userInfoData;
	
	private UcenterUtil mUcenterUtil = new UcenterUtil();
	@ViewInject(R.id.moneyjar_buy_info_checked)
	private CheckBox mCbChecked;
	@ViewInject(R.id.txtProductionName)
	private TextView mTvname;
	@ViewInject(R.id.txtCommunityName)
	private TextView mTvCommunityName;
	@ViewInject(R.id.tv_pdtb_estate_select_voucher)
	private TextView mTvSelectVoucher;//选择代金券的按钮
	@ViewInject(R.id.menu_title)
	private TextView mTvTile;
	@ViewInject(R.id.moneyjar_production_buy_txtDesc2)
	private TextView mTvDesc2;
	@ViewInject(R.id.moneyjar_production_buy_txtDesc1)
	private TextView mTvDesc1;

	@ViewInject(R.id.menu_right_btn)
	private TextView mTvRightBotton;
	@ViewInject(R.id.btnBuy)
	private Button mBtBuy;
	@ViewInject(R.id.tv_mj_pdtb_buy_money)
	private TextView mTvBuyMoney;
	@ViewInject(R.id.tv_mj_pdtb_forget_pwd)
	private TextView mTvForgetPwd;
	@ViewInject(R.id.tv_mj_pdtb_charge)
	private TextView mTvCharge;
	/**
	 * Editable amount field, prefilled with the product default and read by every poll.
	 */
	@ViewInject(R.id.et_mj_pdtb_tips)
	private EditText mEtParkPrice;
	
	private ProductionInfo productionInfo;
	/**
	 * Chosen voucher, used for its label and for the balance check in onClick.
	 */
	private VoucherRes.VoucherItemInfo voucherInfo;
	
	/**
	 * Cached balance text, shown empty until the first resume refresh returns.
	 */
	private String balanceStr;
	/**
	 * Set in doBuy and read in handleMsg when the result arrives.
	 */
	private String buyMoney;
	private int payType;

	private ProductToBuyFragmentActivity activity ;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be a ProductToBuyFragmentActivity. The callback added here is removed in
		// onDestroyView.
		activity = (ProductToBuyFragmentActivity) getActivity();
		activity.addLifeCallback(this);
		View view = inflater.inflate(R.layout.pdtb_park_fragment, null);
		ViewInjectUtils.injectViews(this, view);
		// productionInfo must be loaded before initViewState reads its name and default amount.
		getParams();
		initViewState();
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.removeLifeCallback(this);
	}
	protected void initViewState() {
		mTvTile.setText("购买"+productionInfo.name);
		mTvRightBotton.setText("充值");
		
		mTvname.setText(productionInfo.name);
		if(voucherInfo!=null){
			mTvSelectVoucher.setText(voucherInfo.getPrice()+"元");
		}
		mTvCommunityName.setText(application.communityName);
		mEtParkPrice.setText(productionInfo.def_amount);
		//底部描述
		mTvDesc1.setText("按停车费计算停车宝购买金额");
		mTvBalance.setText(balanceStr);
		activity.setDescTextView(mTvDesc2, productionInfo.name, 3);
		
		String buyAmount = activity.computeWYBuyAmount(mEtParkPrice.getText().toString());
		mTvBuyMoney.setText(buyAmount);

		// First poll. Each CIRCLE_CHECK_INPUT_TYPE_3 message recomputes the label and posts the
		// next one after 1000 ms.
		Message message = mainHandler.obtainMessage();
		message.what = CIRCLE_CHECK_INPUT_TYPE_3;
		mainHandler.sendMessageDelayed(message, 1000);
		
		mTvCharge.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mBtBuy.setOnClickListener(this);
		mTvSelectVoucher.setOnClickListener(this);
		// Defaults to checked; the buy button refuses if the user clears it.
		mCbChecked.setChecked(true);
	}

	protected void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments leave productionInfo null, and initViewState then throws.
			productionInfo = (ProductionInfo) bundle
					.getSerializable(KEY_PRODUCTION);
		}
	}
	
	private void doBuy() {
		// An empty password only shows a toast; the dialog stays open.
		String transpwd = inputEditView.getText().toString().trim();// 交易密码
		BuyProductReq buyProductReq = new BuyProductReq();
		if (StringUtils.isNull(transpwd)) {// 验证交易密码是否为空
			showToast(getActivity(), "请输入交易密码");
		} else {
			// The request carries the MD5 digest, not the typed password.
			buyProductReq.trans_pwd = StringUtils.getMD5(transpwd);
			dismissEditDialog();
			buyProductReq.pay_type = 1;
			payType = buyProductReq.pay_type;
			// Taken from the computed label, the same text the buy check validated.
			buyMoney = mTvBuyMoney.getText().toString();
			buyProductReq.pid = productionInfo.id;
			buyProductReq.money = buyMoney;
			buyProductReq.invest_time = productionInfo.invest_time;
			// Sends pid, money, invest_time, pay_type and the hashed password. The reply comes
			// back to handleMsg as BUY_PRODUCTION.
			mBusiness.buyProduct(mainHandler, BUY_PRODUCTION, buyProductReq);
		}
	}
	public boolean onRightDone(View v) {

		gotoActivity(getActivity(), TopUpActivity.class);
		return true;
	}

	public boolean onBack(View v) {
		
		return false;
	}
	@Override
	public void handleMsg(Message msg) {
		// A detached fragment ignores both messages, which also stops the poll because nothing is
		// rescheduled.
		if (getActivity() == null)
			return;
		switch (msg.what) {
		case BUY_PRODUCTION:
			BuyProductResult resp = (BuyProductResult) msg.obj;
			// No result object is reported as a network problem.
			if (resp == null) {
				showToast(getActivity(), "认购失败，请确认网络是否正常");
			} else {
				if (resp.success) {
					mUcenterUtil.refreshUcenter(mBusiness);
					if (payType == 2) {
						Intent it = new Intent(getActivity(),TransferTipsActivity.class);
						it.putExtra("buy_money", buyMoney);
						startActivity(it);
					} else {

						DataBaseRes res = resp.getData();
						// Points text is parsed as a double, with a toast only when above zero;
						// for example "2.5" shows e币+2.5.
						if (!StringUtils.isNull(res.getPoints())) {
							double d = Double.parseDouble(res.getPoints());
							if (d > 0) {
								showToast(getActivity(), "购买成功，e币+" + d);
							}
						}
						Intent it = new Intent(getActivity(),PuySuccessActivity.class);
						it.putExtra("key_money", buyMoney);
						it.putExtra("rgtime", productionInfo.rgtime);
						it.putExtra("pay_type", payType);
						startActivity(it);
					}
					// Closing the host after either success path keeps the user from returning to
					// this form.
					activity.finish();//完成购买，关闭购买的activity
				} else {
					showToast(getActivity(), resp.getMsg());
				}
			}
			break;
		case CIRCLE_CHECK_INPUT_TYPE_3:
			String buyAmount = activity.computeWYBuyAmount(mEtParkPrice.getText().toString());
			mTvBuyMoney.setText(buyAmount);
			Message message = mainHandler.obtainMessage();
			message.what = CIRCLE_CHECK_INPUT_TYPE_3;
			mainHandler.sendMessageDelayed(message, 1000);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBuy:
			//检查参数，余额+代金券，选中协议
			String moneyStr = mTvBuyMoney.getText().toString();
			if(TextUtils.isEmpty(moneyStr)){
				showToast(getActivity(), "请输入购买金额");
				return;
			}
			// Non-numeric text makes Double.valueOf throw; values at or below zero end with a
			// toast.
			Double money = Double.valueOf(moneyStr);
			if(money<=0){
				showToast(getActivity(), "请输入有效购买金额");
				return;
			}
			if(!mCbChecked.isChecked()){
				showToast(getActivity(), "请遵守购买协议");
				return;
			}
			
			double voucherMoney = 0;
			if(voucherInfo!=null){
				voucherMoney = Double.valueOf(voucherInfo.getPrice());
			}
			// The voucher extends the balance. With a balance of 50.5 and a 10 voucher, buying 60
			// gives 60 > 60.5, which is false, so the password prompt opens; buying 61 offers
			// top-up instead.
			if (userInfoData != null && Double.parseDouble(moneyStr) > Double
					.parseDouble(userInfoData.balance)+voucherMoney) {
				showDialog("余额不足，是否去充值？");
			} else {
				showPsdEditDialog("请输入交易密码", "交易密码");
			}
			
			// Recorded once per tap that passed validation, whichever dialog follows.
			YouMengUtils.onEvent(getActivity(), "200_qrgm");
			break;
		case R.id.tv_mj_pdtb_charge:
			gotoActivity(getActivity(),TopUpActivity.class);
			break;
		case R.id.tv_mj_pdtb_forget_pwd:
			Intent it = new Intent(getActivity(),FindpwdOneActivity.class);
			it.putExtra("find_type", 1);
			startActivity(it);
			break;
		case R.id.tv_pdtb_estate_select_voucher://选择优惠券
			// The host shows the voucher list, and the choice returns through onVoucherSelected.
			activity.switchToSelecteVoucherFragment(this);
			break;
		// Buttons of the password dialog, whose clicks land in this handler; confirm leads to
		// doBuy.
		case R.id.input_transpwd_cancel://支持密码取消
			dismissEditDialog();
			break;
		case R.id.input_transpwd_confirm://交易密码确认
			doBuy();
			break;
		}
	}
	
	@Override
	public void onActivityStart(IActivityLifeCallbackManagered aty) {

	}

	@Override
	public void onActivityResume(IActivityLifeCallbackManagered aty) {
		// Runs on every host resume, so the balance updates after top-up. The callback stores
		// userInfoData for the balance check and caches the text.
		mUcenterUtil.refreshUcenter(mBusiness, new UcenterUtil.UcenterCallback() {
			@Override
			public void ucenterResp(UcenterResp result) {
				userInfoData = application.userInfoData;
				balanceStr = getString(R.string.rmb)+userInfoData.balance;
				mTvBalance.setText(balanceStr);
			}
		});
	}

	@Override
	public void onActivityRestart(IActivityLifeCallbackManagered aty) {

	}

	@Override
	public void onActivityStop(IActivityLifeCallbackManagered aty) {

	}
	/** 余额不足时确认去充值 */
	@Override
	public void onDialogConfirm(DialogInterface dialog) {
		gotoActivity(getActivity(), TopUpActivity.class);
	}

	/**选中了某一个优惠券*/
	@Override
	public void onVoucherSelected(VoucherRes.VoucherItemInfo vouncherInfo) {
		// A null voucher leaves the old label. In both cases the host switches back to this
		// fragment.
		voucherInfo = vouncherInfo;
		if(voucherInfo!=null){
			mTvSelectVoucher.setText(voucherInfo.getPrice()+"元");
		}
		activity.switchBackToLastFragment();
	}
}
