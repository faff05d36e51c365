/*
 * Runs the group-buy order confirmation screen, where the user picks a quantity, a delivery
 * contact and a payment method and then posts the order. The plus and minus buttons change buyNum
 * and send SHOW_NUM_CHANGE through the handler, and showPrice recomputes the total from it. Commit
 * opens the transaction-password dialog for payment 2 and a yes/no dialog for payments 1 and 3.
 * Both dialogs' confirm buttons lead to doOrderCommit, whose server reply comes back as
 * POST_GB_ORDER and is handled by doOrderResult. For payment 3 the order number is passed to
 * getAlipayQuery, and the Alipay outcome is handled by aliHandler. getData must run after
 * initView, because showData writes into the views that initView inflates.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.widget.MergeAdapter;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.VoucherActivity;
import com.cf88.community.moneyjar.bean.AlipayResult;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.jsondata.GbSubmitOrderResult;
import com.cf88.community.treasure.jsondata.GetQueryInfo;
import com.cf88.community.treasure.jsondata.GroupbuyUserDetail;
import com.cf88.community.treasure.request.PostGbOrderReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

/**
 * 团购订单确认
 */
public class GroupBuyOrderFormActivity extends BaseActivity {
	/**
	 * These are message codes for the shared handler. SHOW_NUM_CHANGE is sent from onClick,
	 * POST_GB_ORDER is the reply code given to postGbOrder, and handleMsg passes GET_QUERY replies
	 * to doAlipay.
	 */
	private final int SHOW_NUM_CHANGE = 0;
	private final int POST_GB_ORDER = 1;
	private final int UCENTER = 3;
	private final int GET_QUERY = 152;// 获取支付宝返回信息

	/**
	 * Holds the payment code 1, 2 or 3, taken from the radio buttons and sent as payment_type. It
	 * starts at 2, which requires a transaction password; 3 is Alipay.
	 */
	int payStylePostion;
	/**
	 * The minus button keeps this at 1 or more; the plus button has no upper bound.
	 */
	int buyNum;
	/**
	 * Stays null until the address picker returns a result, and is sent as user_info_id either
	 * way.
	 */
	String userInfoId;

	AllGroupbuyInfo.AllGroupbuyItemInfo gbItemInfo;
	ListView listView;
	MergeAdapter adapter;
	TextView commitTv, priceTv, numTv, allPriceTv, dlvpersonTv, dlvaddressTv,
			dlvphoneTv, addressChangeTv, buyView, textView;
	ImageView numAddIv, numReduceIv;
	View oderView1;
	RadioGroup radioGroup;
	UcenterUtil ucenterUtil = new UcenterUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guopbuy_orderform);
		initView();
		initAliPayHandler();
		getData();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("订单");
		listView = (ListView) findViewById(R.id.groupbuy_orderform_list);
		buyView = (TextView) findViewById(R.id.groupbuy_detail_buybtn);
		adapter = new MergeAdapter();

		// Rows are inflated with no parent because the MergeAdapter shows them as list items. This
		// first row holds the unit price, the quantity, the total and the plus and minus buttons.
		oderView1 = LayoutInflater.from(this).inflate(
				R.layout.groupbuy_order_item1, null);
		priceTv = (TextView) oderView1.findViewById(R.id.gb_item_price_content);
		numTv = (TextView) oderView1.findViewById(R.id.gb_item_num_content);
		allPriceTv = (TextView) oderView1
				.findViewById(R.id.gb_item_allprice_content);
		numAddIv = (ImageView) oderView1.findViewById(R.id.gb_item_num_add);
		numReduceIv = (ImageView) oderView1
				.findViewById(R.id.gb_item_num_reduce);
		adapter.addView(oderView1);

		View oderView2 = LayoutInflater.from(this).inflate(
				R.layout.groupbuy_order_item2, null);
		dlvpersonTv = (TextView) oderView2
				.findViewById(R.id.gb_item_dlvperson_content);
		dlvaddressTv = (TextView) oderView2
				.findViewById(R.id.gb_item_dlvaddress_content);
		dlvphoneTv = (TextView) oderView2
				.findViewById(R.id.gb_item_dlvphone_content);
		addressChangeTv = (TextView) oderView2.findViewById(R.id.gb_item_change);
		adapter.addView(oderView2);

		View adapter3_head = LayoutInflater.from(this).inflate(
				R.layout.groupbuy_order_item3_header, null);
		radioGroup = (RadioGroup) adapter3_head
				.findViewById(R.id.gbbuy_order_gradiogrop);
		adapter.addView(adapter3_head);

		// The commit button is part of the activity layout, not one of the adapter rows, so it
		// stays visible while the list scrolls.
		commitTv = (TextView) findViewById(R.id.gb_order_commitview);

		addressChangeTv.setOnClickListener(this);
		numAddIv.setOnClickListener(this);
		numReduceIv.setOnClickListener(this);
		commitTv.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == numAddIv) {
			buyNum++;
			handler.sendEmptyMessage(SHOW_NUM_CHANGE);
		} else if (view == numReduceIv) {
			buyNum--;
			// Clamps the count: reducing from 1 gives 0, which is reset to 1.
			buyNum = buyNum > 0 ? buyNum : 1;
			handler.sendEmptyMessage(SHOW_NUM_CHANGE);
		} else if (view == commitTv) {
			// Payment 2 needs a password before submitting, and every other code gets a plain
			// confirmation. Both paths end in doOrderCommit.
			if(payStylePostion==2){
				showTransPwdDialog();
			}else{
				showIfdoDialog("确定提交吗？");
			}
		} else if (view == addressChangeTv) {
			Intent intent = new Intent(this, GroupBuyAddressActivity.class);
			startActivityForResult(intent, 1);
		} else if (view == setTransConfirm) {
			doOrderCommit();
		} else if (view == setTransCancel) {
			if (inputTransDialog.isShowing())
				inputTransDialog.dismiss();
		}else if(view == ifdoConfirm){
			// The yes/no dialog commits only for payments 1 and 3; any other code leaves the
			// dialog open.
			if(payStylePostion == 1){
				doOrderCommit();
			}else if(payStylePostion==3){
				doOrderCommit();
			}
		}else if(view == ifdoCancel){
			if (ifDoDialog.isShowing())
				ifDoDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode, so any RESULT_OK result is read as a
		// GroupbuyUserItemInfo under the "info" extra.
		switch (resultCode) {
		case RESULT_OK:
			GroupbuyUserDetail.GroupbuyUserItemInfo gbUserItemInfo = (GroupbuyUserDetail.GroupbuyUserItemInfo) data
					.getSerializableExtra("info");
			showAddressData(gbUserItemInfo);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case SHOW_NUM_CHANGE:
			showPrice();
			break;
		case POST_GB_ORDER:
			GbSubmitOrderResult submitResult = (GbSubmitOrderResult) msg.obj;
			doOrderResult(submitResult);
			break;
		case GET_QUERY:
			GetQueryInfo getQueryInfo = (GetQueryInfo) msg.obj;
			doAlipay(getQueryInfo);
			break;
		default:
			break;
		}
	}

	private void getData() {
		buyNum = 1;
		payStylePostion = 2;
		// When the application holds no item, showData is skipped. The price stays blank and no
		// radio listener is attached, so the payment code stays 2.
		gbItemInfo = application.getGbOrderItemInfo();
		if (gbItemInfo != null)
			showData();
	}

	private void showAddressData(GroupbuyUserDetail.GroupbuyUserItemInfo info) {
		userInfoId = info.getId();
		dlvpersonTv.setText(info.getName());
		dlvaddressTv.setText(info.getAddr());
		dlvphoneTv.setText(info.getPhone());
	}

	private void showData() {
		priceTv.setText(gbItemInfo.getPrice_now() + "元");
		showPrice();
		// Maps the three radio ids to payment codes; an unknown id keeps the previous code.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.gbbuy_pay1_manage:
							payStylePostion = 1;
							break;
						case R.id.gbbuy_pay2_manage:
							payStylePostion = 2;
							break;
						case R.id.gbbuy_pay3_manage:
							payStylePostion = 3;// 支付宝
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Builds the request from the current screen state. For payment 2, an empty trimmed password
	 * shows a toast and returns with the dialog still open so the user can retry; otherwise the
	 * MD5 of the password is sent. The reply reaches handleMsg as POST_GB_ORDER.
	 */
	private void doOrderCommit() {
		PostGbOrderReq req = new PostGbOrderReq();
		req.info_id = gbItemInfo.getId();
		req.buy_num = String.valueOf(buyNum);
		req.payment_type = String.valueOf(payStylePostion);
		req.user_info_id = userInfoId;
		if(payStylePostion==2){
			String transpwd = inputTransView.getText().toString().trim();
			if (StringUtils.isNull(transpwd)) {
				showToast(this, "请输入交易密码");
				return;
			}else{
				req.trans_pwd = StringUtils.getMD5(transpwd);
			}
			if (inputTransDialog.isShowing())
				inputTransDialog.dismiss();
		}else{
			if (ifDoDialog.isShowing())
				ifDoDialog.dismiss();
		}
		mDataBusiness.postGbOrder(handler, POST_GB_ORDER, req);
	}

	private void doOrderResult(GbSubmitOrderResult result) {
		if (result.isSuccess()) {
			// Alipay orders do not finish here: the order number "sn" is passed to getAlipayQuery,
			// and the screen stays open until the payment result arrives.
			if(payStylePostion==3){
				String sn = result.getData().getSn();
				getAlipayQuery(sn);
			}else{
				ucenterUtil.refreshUcenter(mDataBusiness);
				if(!StringUtils.isNull(result.getData().getPoints())){
					// Points are parsed as an int, and a toast appears only when they are
					// positive; for example "5" shows "+5", while "0" shows nothing.
					int points = Integer.parseInt(result.getData().getPoints());
					if(points>0)
						showToast("购买成功，e币+"+points);
				}
				// After the success page is opened this screen finishes, so pressing back doesn't
				// return to a submitted order.
				goToSuccess("提交成功", "", "查看我的卡券", VoucherActivity.class, "null", GroupBuyActivity.class);
				finish();	
			}
		}else{
			showToast(this, result.getMsg());
		}
	}

	private void showPrice() {
		// Worked example: a price_now of "12.5" with buyNum 3 gives 37.5, which getMoneyNum
		// formats before "元" is appended. A non-numeric price throws NumberFormatException.
		double price = Double.parseDouble(gbItemInfo.getPrice_now()) * buyNum;
		numTv.setText(String.valueOf(buyNum));
		allPriceTv.setText(StringUtils.getMoneyNum(String.valueOf(price)) + "元");
	}

	private void initAliPayHandler(){
		// what 1 carries the raw Alipay result string. Status "9000" counts as success and opens
		// the success page; "8000" means the result is still being confirmed, and anything else is
		// a failure. In both non-success cases the user centre is refreshed and the screen stays
		// open. what 2 only shows its object in a toast.
		aliHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					AlipayResult payResult = new AlipayResult((String) msg.obj);
					String resultStatus = payResult.resultStatus;
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");
						ucenterUtil.refreshUcenter(mDataBusiness);
						goToSuccess("购买成功", "", "查看我的卡券", VoucherActivity.class, "null", GroupBuyActivity.class);
						finish();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							showToast("支付结果确认中");
						} else {
							showToast("支付失败");
						}
						ucenterUtil.refreshUcenter(mDataBusiness);
					}
					break;
				}
				case 2: {
					Toast.makeText(GroupBuyOrderFormActivity.this, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			};
		};
	}
}
