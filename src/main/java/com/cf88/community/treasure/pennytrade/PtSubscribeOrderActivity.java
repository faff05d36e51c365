/*
 * Lets the user order the group-buy item stored on the application object. It shows the unit
 * price, a quantity stepper and a payment choice, then posts the order. Quantity and payment
 * choice live in buyNum and payStylePostion: getData sets them to 1 and 2, and the click and radio
 * listeners change them. The commit button opens the transaction-password dialog for choice 2 or a
 * confirm dialog otherwise; both lead to doOrderCommit, whose reply returns through handleMsg to
 * doOrderResult. Choice 3 goes on to an Alipay step whose outcome reaches aliHandler.
 */
package com.cf88.community.treasure.pennytrade;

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
import com.cf88.community.treasure.vaservice.GroupBuyActivity;

public class PtSubscribeOrderActivity extends BaseActivity {
	ListView listView;
	MergeAdapter adapter;
	AllGroupbuyInfo.AllGroupbuyItemInfo gbItemInfo;
	RadioGroup radioGroup;
	/**
	 * Quantity being ordered. The stepper never lets it drop below 1, and it is raised only while
	 * below both inventory and num_max.
	 */
	int buyNum;
	TextView priceTv;
	TextView buyView;
	TextView numTv;
	TextView allPriceTv;
	View oderView1;
	TextView commitTv;
	TextView textView;
	/**
	 * Payment choice 1, 2 or 3 from the radio group, sent unchanged as payment_type in the order
	 * request.
	 */
	int payStylePostion;
	ImageView numReduceIv;
	ImageView numAddIv;
	/**
	 * What-codes for handler messages; handleMsg switches on them, so each must stay distinct.
	 */
	private final int SHOW_NUM_CHANGE = 0;
	private final int POST_GB_ORDER = 1;
	private final int UCENTER = 3;
	private final int GET_QUERY = 152;

	UcenterUtil ucenterUtil = new UcenterUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guopbuy_orderform);
		// initView must run first, because showData, called from getData, writes into views that
		// initView creates.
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
		oderView1 = LayoutInflater.from(this).inflate(
				R.layout.groupbuy_order_item1, null);
		priceTv = (TextView) oderView1.findViewById(R.id.gb_item_price_content);
		numTv = (TextView) oderView1.findViewById(R.id.gb_item_num_content);
		allPriceTv = (TextView) oderView1
				.findViewById(R.id.gb_item_allprice_content);
		numAddIv = (ImageView) oderView1.findViewById(R.id.gb_item_num_add);
		numReduceIv = (ImageView) oderView1.findViewById(R.id.gb_item_num_reduce);
		adapter.addView(oderView1);
		View adapter3_head = LayoutInflater.from(this).inflate(
				R.layout.groupbuy_order_item3_header, null);
		radioGroup = (RadioGroup) adapter3_head
				.findViewById(R.id.gbbuy_order_gradiogrop);
		adapter.addView(adapter3_head);
		commitTv = (TextView) findViewById(R.id.gb_order_commitview);
		numAddIv.setOnClickListener(this);
		numReduceIv.setOnClickListener(this);
		commitTv.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == numAddIv) {
			// Inventory and num_max arrive as strings and are parsed on every tap. For example,
			// with inventory 5, num_max 3 and buyNum 3, the check fails and the toast shows
			// instead of a fourth unit.
			int invty = Integer.valueOf(gbItemInfo.getInventory());
			int max_num = Integer.valueOf(gbItemInfo.getNum_max());
			if (buyNum < invty && buyNum < max_num) {
				buyNum++;
				handler.sendEmptyMessage(SHOW_NUM_CHANGE);
			} else {
				Toast.makeText(getApplicationContext(), "超出可订购量",
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == numReduceIv) {
			// Decrement, then floor at 1: buyNum 1 becomes 0, then is reset to 1.
			buyNum -= 1;
			buyNum = buyNum > 0 ? buyNum : 1;
			handler.sendEmptyMessage(SHOW_NUM_CHANGE);
		} else if (view == commitTv) {
			// Choice 2 needs a transaction password, so it skips the plain confirm dialog.
			if (payStylePostion == 2) {
				showTransPwdDialog();
			} else {
				showIfdoDialog("确定提交吗？");
			}
		} else if (view == setTransConfirm) {
			doOrderCommit();
		} else if (view == setTransCancel) {
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
		} else if (view == ifdoConfirm) {
			// Only choices 1 and 3 reach the confirm dialog, because choice 2 goes through the
			// password dialog instead.
			if (payStylePostion == 1) {
				doOrderCommit();
			} else if (payStylePostion == 3) {
				doOrderCommit();
			}
		} else if (view == ifdoCancel) {
			if (ifDoDialog.isShowing()) {
				ifDoDialog.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case -1:
			GroupbuyUserDetail.GroupbuyUserItemInfo item = (GroupbuyUserDetail.GroupbuyUserItemInfo) data
					.getSerializableExtra("info");
			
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
		case POST_GB_ORDER:
			doOrderResult((GbSubmitOrderResult) msg.obj);
			break;
		case SHOW_NUM_CHANGE:
			showPrice();
			break;
		case GET_QUERY:
			GetQueryInfo queryInfo = (GetQueryInfo) msg.obj;
			doAlipay(queryInfo);
			break;
		default:
			break;
		}
	}

	private void getData() {
		buyNum = 1;
		payStylePostion = 2;
		// Quantity and payment choice are reset before the item is read. If no item is stored,
		// nothing is shown and the radio listener is never attached.
		gbItemInfo = application.getGbOrderItemInfo();
		if (gbItemInfo != null) {
			showData();
		}
	}

	private void showData() {
		priceTv.setText(gbItemInfo.getPrice_now() + "元");
		showPrice();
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
							payStylePostion = 3;
							break;

						default:
							break;
						}

					}
				});
	}

	private void doOrderCommit() {
		PostGbOrderReq req = new PostGbOrderReq();
		req.info_id = gbItemInfo.getId();
		req.buy_num = String.valueOf(buyNum);
		req.payment_type = String.valueOf(payStylePostion);
		if (payStylePostion == 2) {
			String transpwd = inputTransView.getText().toString().trim();
			if (StringUtils.isNull(transpwd)) {
				showToast(this, "请输入交易密码");
				return;
			}
			// An empty or blank password returns early with a toast, leaving the dialog open and
			// posting nothing. Otherwise the trimmed text goes through StringUtils.getMD5 before
			// it is placed in the request.
			req.trans_pwd = StringUtils.getMD5(transpwd);
			if (inputTransDialog.isShowing()) {
				inputTransDialog.dismiss();
			}
		} else {
			if (ifDoDialog.isShowing()) {
				ifDoDialog.dismiss();
			}
		}
		// The reply arrives later as a POST_GB_ORDER message handled by doOrderResult.
		mDataBusiness.postGbOrder(handler, POST_GB_ORDER, req);
	}



	private void doOrderResult(GbSubmitOrderResult result) {
		if (result.isSuccess()) {
			// For Alipay (choice 3) the order is not finished yet: its sn is passed to
			// getAlipayQuery, whose GET_QUERY reply leads to doAlipay.
			if (payStylePostion == 3) {
				String sn = result.getData().getSn();
				getAlipayQuery(sn);
			} else {
				ucenterUtil.refreshUcenter(mDataBusiness);
				// The points bonus is announced only when the points string is non-empty and
				// parses to more than zero.
				if (!StringUtils.isNull(result.getData().getPoints())) {
					int points = Integer.parseInt(result.getData().getPoints());
					if (points > 0) {
						showToast("购买成功，e币+" + points);
					}
				}
				goToSuccess("提交成功", "", "查看我的卡券", VoucherActivity.class,
						"null", GroupBuyActivity.class);
				finish();
			}
		} else {
			showToast(this, result.getMsg());
		}

	}

	private void showPrice() {
		// Total = unit price × quantity; for example, "12.5" × 3 gives 37.5, which getMoneyNum
		// formats before "元" is appended.
		double price = Double.parseDouble(gbItemInfo.getPrice_now()) * buyNum;
		numTv.setText(String.valueOf(buyNum));
		allPriceTv.setText(StringUtils.getMoneyNum(String.valueOf(price)) + "元");
	}


	private void initAliPayHandler() {
		aliHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					AlipayResult result = new AlipayResult(
							(String) msg.obj);

					String resultStatus = result.resultStatus;
					// Status "9000" shows the success toast and leaves for the success screen.
					// "8000" and any other status only show a toast and stay here, and every
					// branch refreshes the user centre.
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");
						ucenterUtil.refreshUcenter(mDataBusiness);
						PtSubscribeOrderActivity.this.goToSuccess("提交成功", "",
								"查看我的卡券", VoucherActivity.class, "null",
								GroupBuyActivity.class);
						finish();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
						ucenterUtil.refreshUcenter(mDataBusiness);
					} else {
						showToast("支付失败");
						ucenterUtil.refreshUcenter(mDataBusiness);
					}
					break;
				case 2:
					Toast.makeText(PtSubscribeOrderActivity.this,
							"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

}
