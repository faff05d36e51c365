/*
 * Shows an existing order passed as the "orderItem" extra and resubmits it for payment in one of
 * two styles. payStyleCheckdId holds the chosen style as the pay_type code: 1 for the first radio
 * button and 3 for the second. doCommit opens either a trade-password dialog or a confirm dialog,
 * and their confirm buttons lead to doOrderCommit, which sends the request with PAY_ORDER. For
 * style 1, handleMsg then goes straight to the result screen. For style 3, it asks for query info
 * with the returned sn and hands that to doAlipay, whose outcome comes back through aliHandler and
 * ends in goResult.
 */
package com.cf88.community.treasure.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.activity.TopUpActivity;
import com.cf88.community.moneyjar.bean.AlipayResult;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.crowdfunding.bean.CfOrderDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.crowdfunding.request.CfContinueSubmitOrderReq;
import com.cf88.community.treasure.jsondata.GbSubmitOrderResult;
import com.cf88.community.treasure.jsondata.GetQueryInfo;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 继续支付订单界面
 */
public class CfContinuePayOrderActivity extends BaseActivity {

	TextView orderNameView,orderNumView,orderMoneyView,orderPayMoneyView;
	TextView leftMoneyView;
	RadioGroup payStyleGroup;
	RadioButton[] radioButtons = new RadioButton[2];
	TextView goTopupView,commitView;
	
	private final int PAY_ORDER = 1;
	private final int GET_QUERY = 152;
	/**
	 * This value is also the pay_type sent in the request. The radio listener switches it between
	 * 1 and 3.
	 */
	int payStyleCheckdId = 1;//默认为存钱罐支付
	int buyNum;//购买单位
	UserInfoData userInfoData;
	CfOrderDetailRes.CfOrderDetailData cfOrderDetailData;
	String couponId = "0";
	
	List<VoucherRes.VoucherItemInfo> voucherItemInfos;//优惠券数据

	UcenterUtil ucenterUtils = new UcenterUtil();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cf_payorder_continue);
		initView();
		initAliPayHandler();
		getData();
	}

	private void initView() {
		setTitle("订单支付");
		orderNameView = (TextView) findViewById(R.id.cf_payorder_detail_name);
		orderNumView = (TextView) findViewById(R.id.cf_payorder_num_value);
		orderMoneyView = (TextView) findViewById(R.id.cf_payorder_money_value);
		orderPayMoneyView = (TextView) findViewById(R.id.cf_payorder_paymoney_value);
		
		payStyleGroup = (RadioGroup) findViewById(R.id.cf_payorder_order_gradiogrop);
		radioButtons[0] = (RadioButton) findViewById(R.id.cf_payorder_pay1_manage);
		radioButtons[1] = (RadioButton) findViewById(R.id.cf_payorder_pay2_manage);
		
		leftMoneyView = (TextView) findViewById(R.id.cf_payorder_go_leftmonyView);
		goTopupView = (TextView) findViewById(R.id.cf_payorder_go_topupView);
		commitView = (TextView) findViewById(R.id.cf_payorder_pay_commitView);
		
		goTopupView.setOnClickListener(this);
		payStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.cf_payorder_pay1_manage:
					payStyleCheckdId = 1;
					break;
				case R.id.cf_payorder_pay2_manage:
					payStyleCheckdId = 3;
					break;
				default:
					break;
				}//end switch
			}
		});
		
		// Checking the first button fires the group listener, so the view state and the default
		// style 1 agree from the start.
		radioButtons[0].setChecked(true);
	}
	
	private void getData(){
		cfOrderDetailData = (CfOrderDetailRes.CfOrderDetailData) getIntent().getSerializableExtra("orderItem");
		// The balance is read from the shared application object.
		userInfoData = application.userInfoData;
		leftMoneyView.setText("（余额："+userInfoData.balance+"元）");
		// buyNum is parsed from the same value that is shown as the order count.
		buyNum = Integer.parseInt(cfOrderDetailData.getRandom());
		
		orderNameView.setText(cfOrderDetailData.getItem_title());
		orderNumView.setText(cfOrderDetailData.getRandom());
		orderMoneyView.setText(cfOrderDetailData.getMoney()+"元");
		
		orderPayMoneyView.setText(cfOrderDetailData.getPay_money()+"元");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// setTransConfirm, setTransCancel, ifdoConfirm and ifdoCancel are inherited from
		// BaseActivity. They are matched by identity before the id switch below.
		if(v == setTransConfirm){//存钱罐的确定
			//提交订单
			doOrderCommit();
		}else if(v == setTransCancel){
			if(inputTransDialog.isShowing()){
				inputTransDialog.dismiss();
			}//end if
		}else if(v == ifdoConfirm){//支付宝提交订单
			// doCommit opens the confirm dialog only for style 3, and this check stops its button
			// from committing under style 1.
			if(payStyleCheckdId == 3){
				//提交订单
				doOrderCommit();
			}
		}else if(v == ifdoCancel){
			if(ifDoDialog.isShowing()){
				ifDoDialog.dismiss();
			}//end if
		}else {
			switch (v.getId()) {
			// The voucher list is passed as a Serializable extra, and the screen is started with
			// request code 1.
			case R.id.cf_payorder_chsvoucher_layout://进入使用的优惠券
				Intent intent = new Intent(this, UserfulVoucherActivity.class);
				intent.putExtra("voucher", (Serializable)voucherItemInfos);
				startActivityForResult(intent, 1);
				break;
			case R.id.cf_payorder_go_topupView:
				gotoActivity(TopUpActivity.class);
				break;
			default:
				break;
			}//end switch
		}//end if
	}//end method
	
	/**
	 * 提交订单
	 */
	private void doOrderCommit() {
		CfContinueSubmitOrderReq req = new CfContinueSubmitOrderReq();
		if(payStyleCheckdId == 1){
			// Style 1 needs a non-empty trade password, and only the StringUtils.getMD5 result is
			// sent. When the password is empty, the return comes before the dismiss, so the dialog
			// stays open for another try.
			String transpwd = inputTransView.getText().toString().trim();
			if(StringUtils.isNull(transpwd)){
				showToast(this, "请输入交易密码");
				return;
			}
			req.trans_pwd = StringUtils.getMD5(transpwd);
			if(inputTransDialog.isShowing()){
				inputTransDialog.dismiss();
			}//end if
		}else {
			if(ifDoDialog.isShowing()){
				ifDoDialog.dismiss();
			}//end if
		}//end if
		// The order id and the style code are sent together. The reply comes back through handler
		// to handleMsg with what PAY_ORDER.
		req.order_id = cfOrderDetailData.getId();
		req.pay_type = String.valueOf(payStyleCheckdId);
		mDataBusiness.cfContinueSubmitOrder(handler, PAY_ORDER, req);
	}//end method
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case PAY_ORDER:
			GbSubmitOrderResult result = (GbSubmitOrderResult) msg.obj;
			// A failed submit only shows the server message and leaves the screen unchanged, so
			// the user can try again.
			if(result.isSuccess()){
				showToast("提交成功");
				if(payStyleCheckdId == 3){//继续支付宝支付
					// For style 3 the submit only creates the payment. The sn from the reply is
					// used to fetch the info that doAlipay needs.
					String sn = result.getData().getSn();
					getAlipayQuery(sn);
				}else{//存钱罐直接跳转到结果页面
					goResult(true);
				}//end if
			}else{//不成功，重新填写
				showToast(result.getMsg());
			}//end if
			break;
		case GET_QUERY:
			GetQueryInfo info = (GetQueryInfo) msg.obj;
			doAlipay(info);
			break;
		default:
			break;
		}
	}//end method
	
	private void goResult(boolean success){
		Intent intent = new Intent(this, CfPayResultActivity.class);
		if(success){
			intent.putExtra("ifSuccess", true);
		}else {
			intent.putExtra("ifSuccess", false);
		}//end if
		startActivity(intent);
		// finish removes this screen from the back stack, so going back from the result screen
		// does not return to the paid order.
		finish();
	}//end method
	
	public void doCommit(View view){
		if(payStyleCheckdId == 1){
			//弹出dialog让用户输入交易密码
			showTransPwdDialog();
		}else {//支付宝支付，弹出对话框让用户确认是否提交
			showIfdoDialog("确定提交吗？");
		}//end if
	}

	private void initAliPayHandler(){
		// A message with what 1 carries the payment result string that AlipayResult parses. A
		// message with what 2 carries a check result, which is shown as a toast.
		aliHandler = new Handler() {
		    @Override
			public void handleMessage(Message msg) {
		        switch (msg.what) {
		        case 1: {
					AlipayResult resultObj = new AlipayResult((String) msg.obj);
		            String resultStatus = resultObj.resultStatus;
		 
		            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
		            if (TextUtils.equals(resultStatus, "9000")) {
		                showToast("支付成功");
		                ucenterUtils.refreshUcenter(mDataBusiness);
		                goResult(true);
		            } else {
		                // 判断resultStatus 为非“9000”则代表可能支付失败
		                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
		                if (TextUtils.equals(resultStatus, "8000")) {
		                	showToast("支付结果确认中");
		                } else {
		                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
		                	showToast("支付失败");
		                }//end if
		                ucenterUtils.refreshUcenter(mDataBusiness);
		                goResult(false);
		            }
		            break;
		        }
		        case 2: {
		        	Toast.makeText(CfContinuePayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
		            break;
		        }
		        default:
		            break;
		        }
		    };
		};
	}
}//end class
