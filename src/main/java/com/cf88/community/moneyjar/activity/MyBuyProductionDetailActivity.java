/*
 * Shows the details of one purchased wealth-management order and lets the user continue payment or
 * start a redemption, depending on the order status passed in the launching Intent. onCreate reads
 * the order and status, sets the title and button, and for an effective order asks the server for
 * a redemption calculation. Server replies come back through handleMsg, keyed by the message code
 * each request was sent with. The OK button opens the payment or redemption-confirmation screen,
 * passing the order under the extra "data".
 */
package com.cf88.community.moneyjar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.InvertmentProduction;
import com.cf88.community.moneyjar.request.RedeemCalculateReq;
import com.cf88.community.moneyjar.request.RedeemReq;
import com.cf88.community.moneyjar.response.RedeemCalculateResponse;

/**
 * 我的理财详情
 * 
 * key_order为订单数据
 * KEYE_PAY为订单的状态
 */
public class MyBuyProductionDetailActivity extends BaseWebViewActivity {

	/**
	 * 已购买
	 */
	public final static  int HAVE_TO_BUY = 2;
	
	public final static String KEY_ORDER = "key_order";

	public final static int GET_ORDER_DETAIL = 0;
	/**
	 * KEY_PAY 订单状态
	 */
	public final static String KEYE_PAY = "key_pay";
	
	//============================各种订单状态
	/**
	 * 待支付
	 */
	public static final int TO_BE_PAID = 1;
	/**
	 * 待确认
	 */
	public static final int TO_BE_ENSURE = 4;
	/**
	 * 赎回中
	 */
	public static final int REDEEM = 3;

	/**
	 * buyNum 购买金额
	 */
	String buyNum ;

	String djNum;
	/**
	 * 预计收益 getProfi
	 */
	String getProfi;
	/**
	 * 订单状态
	 */
	int buy_status;



	/**
	 * data 订单数据
	 */
	InvertmentProduction data;


	Dialog ifDoDialog ;
	TextView ifdoConfirm;
	TextView ifdoCancel;
	
	Button okButton;

	/**
	 * Message code for the redemption-calculation reply; its value 21 keeps it apart from REDEEM
	 * (3), which is used as the message code for the redemption reply.
	 */
	private final int GET_redeemCalculate = 21;


	/**
	 * 当前可赎回
	 */
	String cunrrentCanRedeemStr;
	/**
	 * 查看明细
	 */
	String seeDetailStr;
	
	View viewBottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyjar_my_buy_production_detail);

		okButton = (Button)findViewById(R.id.btnOK);
		okButton.setOnClickListener(this);

		viewBottom = findViewById(R.id.viewBottom);

		
		// The order must be present for an effective order, because getCalculateData reads its
		// money and id straight away.
		data = (InvertmentProduction) getIntent().getSerializableExtra(KEY_ORDER);

		// With no status extra, the screen treats the order as bought and effective (HAVE_TO_BUY =
		// 2).
		buy_status = getIntent().getIntExtra(KEYE_PAY,HAVE_TO_BUY);

		switch(buy_status) {
			case TO_BE_PAID://待支付
				setTitle("待支付的产品详情");
				okButton.setText("立即支付");
				break;
			case HAVE_TO_BUY://已生效
				setTitle("已生效的产品详情");
				okButton.setText("赎回");
				getCalculateData();
				// The bottom area stays hidden until the calculation reply arrives; handleMsg
				// makes it visible again.
				viewBottom.setVisibility(View.GONE);
				break;
			case REDEEM://赎回
				setTitle("赎回中的产品详情");
				viewBottom.setVisibility(View.GONE);
				break;
			case TO_BE_ENSURE:
				setTitle("待确认的产品详情");
				viewBottom.setVisibility(View.GONE);
				break;
		}


	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what){
			// REDEEM, the status constant, is also the message code doRedeem sends with, so this
			// case handles the redemption result. A null reply is ignored silently.
			case REDEEM:
				BaseResponse resp = (BaseResponse) msg.obj;
				if (resp != null ) {
					if (resp.isSuccess()) {
						showToast(MyBuyProductionDetailActivity.this, "赎回成功");
						Intent it = new Intent(MyBuyProductionDetailActivity.this,MyBuyProductionActivity.class);
						// Page-source flag 1 is passed to the order list; this screen then
						// finishes, so Back does not return to the redeemed order.
						it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
						startActivity(it);
						finish();
					}else{
						showToast(MyBuyProductionDetailActivity.this, resp.getMsg());
					}
				}
				break;
			case GET_redeemCalculate:

				RedeemCalculateResponse response = (RedeemCalculateResponse)msg.obj;
				if (response == null) {
					break;
				}
				// Any non-null reply shows the bottom area. A failed reply turns the button into a
				// grey, unclickable label that shows the server's message, so redemption is
				// blocked.
				viewBottom.setVisibility(View.VISIBLE);
				if(!response.isSuccess()){
					okButton.setText(response.getMsg());
					okButton.setBackgroundColor(Color.GRAY);
					okButton.setClickable(false);
				}

				break;
		}
	}


	/**
	 * Builds the confirmation dialog only on first use and then reuses it; confirm and cancel
	 * clicks are routed to onClick.
	 */
	private void showIfdoDialog() {
		if(ifDoDialog ==null ){
			ifDoDialog = new Dialog(this,R.style.MyDialog);
			ifDoDialog.setContentView(R.layout.if_do_dialog);
			TextView tv  =(TextView)ifDoDialog.findViewById(R.id.textView_do_info);
			tv.setText("确定赎回吗？");
			ifdoConfirm = (TextView)ifDoDialog.findViewById(R.id.input_ifdo_confirm);
			ifdoCancel= (TextView)ifDoDialog.findViewById(R.id.input_ifdo_cancel);
			ifdoConfirm.setOnClickListener(this);
			ifdoCancel.setOnClickListener(this);
		}
		// Showing a dialog on a finishing activity is avoided, and so is showing it twice.
		if (!isFinishing() &&!ifDoDialog.isShowing()) {
			ifDoDialog.show();
		}

	}

	private void getCalculateData(){

		buyNum = data.money;
		int orderId = data.id;

		RedeemCalculateReq request = new RedeemCalculateReq();

		request.orderid = orderId;


		mDataBusiness.getRedeemCalculate(handler,  GET_redeemCalculate, request);
	}
	private void doRedeem() {
		RedeemReq req = new RedeemReq();
		// The redeem request takes the order id as a string, while the calculation request takes
		// it as an int.
		req.orderid = String.valueOf(data.id);
		mDataBusiness.redeem(handler, REDEEM, req);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.input_ifdo_confirm:
				doRedeem();
				break;
			case R.id.input_ifdo_cancel:
				if(ifDoDialog.isShowing()){
					ifDoDialog.dismiss();
				}
				break;
			case R.id.btnOK:
				Intent intent;
				// Only pending-payment and effective orders do anything here; for the redeeming
				// and to-be-confirmed statuses the button does nothing.
				switch (buy_status){
					case TO_BE_PAID://待支付
						intent = new Intent(this,ContinuePayActivity.class);
						intent.putExtra("data",data);
						startActivity(intent);
						break;
					case HAVE_TO_BUY://已生效
						intent = new Intent(this,RedeemSureActivity.class);
						intent.putExtra("data",data);
						startActivity(intent);
						break;
				}

				break;
		}
	}
}
