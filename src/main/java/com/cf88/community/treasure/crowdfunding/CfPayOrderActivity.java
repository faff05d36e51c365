/*
 * Runs the payment screen for a crowdfunding item. onCreate builds the views and installs the
 * Alipay result handler. It then reads item, subItem and num from the intent to compute
 * totalPayMoney, and asks the server for vouchers usable against that total. doCommit opens either
 * a trade-password dialog or a confirm dialog, and a confirm click reaches doOrderCommit through
 * onClick, which sends the order with the chosen pay style and coupon. handleMsg sends
 * trade-password orders straight to the result page; Alipay orders look up payment info by order
 * sn and pass it to doAlipay, whose outcome arrives on aliHandler.
 */
package com.cf88.community.treasure.crowdfunding;

import android.app.Activity;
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
import com.cf88.community.treasure.crowdfunding.bean.CfProductDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfProductInfo;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.crowdfunding.request.GetUseVoucherReq;
import com.cf88.community.treasure.jsondata.GbSubmitOrderResult;
import com.cf88.community.treasure.jsondata.GetQueryInfo;
import com.cf88.community.treasure.request.CfSubmitOrderReq;
import com.cf88.community.treasure.util.ListUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 众筹支付界面
 *
 *
 */
public class CfPayOrderActivity extends BaseActivity{
    /**
     * Message codes that handleMsg switches on to route each reply; they must stay distinct.
     */
    private final int PAY_ORDER = 1;
    private final int GET_USE_VOUCHER = 2;
    private final int GET_QUERY = 152;


    TextView orderNameView,orderNumView,orderMoneyView,orderPayMoneyView,
            orderVoucherStateView,orderVoucherSelectView,leftMoneyView,goTopupView,commitView;

    View chsVoucherView;

    RadioGroup payStyleGroup;
    RadioButton[] radioButtons = new RadioButton[2];
    /**
     * Sent as pay_type: 1 for the first radio button (trade password) and ZFB_NUM (5) for the
     * second, which leads into the Alipay flow; the listener in initView keeps it in step with the
     * RadioGroup.
     */
    int payStyleCheckdId = 1;
    final int ZFB_NUM = 5;

    UserInfoData userInfoData;

    CfProductInfo productInfo;
    CfProductDetailRes.CfProductDetailSubItem subItem;
    int buyNum;

    /**
     * buyNum times the sub-item's unit price, set once in getData; a voucher deduction is only
     * displayed and never stored here.
     */
    double totalPayMoney;//总价

    List<VoucherRes.VoucherItemInfo> voucherItemInfos;

    /**
     * "0" is sent as the coupon when no voucher is chosen; onActivityResult replaces it with the
     * chosen voucher's id.
     */
    String couponId = "0";
    double useVoucherMoney;
    
    UcenterUtil ucenterUtils = new UcenterUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_payorder);

        // Order matters: the views must exist before getData writes to them, and getData must run
        // before getVoucherData because the voucher request carries totalPayMoney.
        initView();
        initAliPayHandler();

        getData();
        getVoucherData();
    }



    private void initView() {
        setTitle("订单支付");

        orderNameView = (TextView) findViewById(R.id.cf_payorder_detail_name);
        orderNumView = (TextView) findViewById(R.id.cf_payorder_num_value);
        orderMoneyView = (TextView) findViewById(R.id.cf_payorder_money_value);
        orderPayMoneyView = (TextView) findViewById(R.id.cf_payorder_paymoney_value);
        chsVoucherView = findViewById(R.id.cf_payorder_chsvoucher_layout);
        orderVoucherStateView = (TextView) findViewById(R.id.cf_payorder_chsvoucher_state);
        orderVoucherSelectView = (TextView) findViewById(R.id.cf_payorder_chsvoucher_select);
        payStyleGroup = (RadioGroup) findViewById(R.id.cf_payorder_order_gradiogrop);

        radioButtons[0] = (RadioButton) findViewById(R.id.cf_payorder_pay1_manage);
        radioButtons[1] = (RadioButton) findViewById(R.id.cf_payorder_pay2_manage);

        leftMoneyView = (TextView) findViewById(R.id.cf_payorder_go_leftmonyView);
        goTopupView = (TextView) findViewById(R.id.cf_payorder_go_topupView);
        commitView = (TextView) findViewById(R.id.cf_payorder_pay_commitView);


        chsVoucherView.setOnClickListener(this);
        goTopupView.setOnClickListener(this);

        payStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkId) {
                switch (checkId) {
                    case R.id.cf_payorder_pay1_manage:
                        payStyleCheckdId = 1;
                        break;
                    case R.id.cf_payorder_pay2_manage:
                        payStyleCheckdId = ZFB_NUM;
                        break;

                    default:
                        break;
                }
            }
        });
        // Checking the first button fires the listener, which sets payStyleCheckdId to 1, matching
        // its initial value.
        radioButtons[0].setChecked(true);
    }

    private void getData(){
        userInfoData = application.userInfoData;
        // Reads the user info cached on the application object, so it must already be loaded when
        // this screen opens.
        leftMoneyView.setText("（余额："+userInfoData.balance+"元）");

        //项目信息
        productInfo = (CfProductInfo) getIntent().getSerializableExtra("item");
        //项目子项信息
        subItem = (CfProductDetailRes.CfProductDetailSubItem) getIntent().getSerializableExtra("subItem");

        //参与数  或  购买数
        buyNum = getIntent().getIntExtra("num", 1);


        orderNameView.setText(productInfo.getItem_name());
        orderNumView.setText(String.valueOf(buyNum));
        orderMoneyView.setText(subItem.getMoney()+"元");

        //计算总支付金额
        double money = Double.parseDouble(subItem.getMoney());
        totalPayMoney = buyNum * money;
        orderPayMoneyView.setText(totalPayMoney+"元");
    }

    private void getVoucherData(){
        GetUseVoucherReq req = new GetUseVoucherReq();
        // Sends the total as String.valueOf(double), for example "150.0".
        req.money = String.valueOf(totalPayMoney);

        mDataBusiness.getUseVoucher(handler, GET_USE_VOUCHER, req);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The password dialog's confirm button submits directly, while the generic confirm button
        // submits only when the Alipay style is selected.
        if(v==setTransConfirm){
            doOrderCommit();
        }else if(v==setTransCancel){
            if(inputTransDialog.isShowing()){
                inputTransDialog.dismiss();
            }
        }else if(v==ifdoConfirm){
            if(payStyleCheckdId==ZFB_NUM){
                doOrderCommit();
            }
        }else if(v==ifdoCancel){
            if(ifDoDialog.isShowing()){
                ifDoDialog.dismiss();
            }
        }else{
            switch (v.getId()) {
                case R.id.cf_payorder_chsvoucher_layout:
                    Intent intent =  new Intent(CfPayOrderActivity.this,UserfulVoucherActivity.class);
                    // Hands the current voucher list to the chooser; its choice comes back in
                    // onActivityResult.
                    intent.putExtra("voucher", (Serializable)voucherItemInfos);
                    startActivityForResult(intent,1);
                    break;
                case R.id.cf_payorder_go_topupView:
                    gotoActivity(TopUpActivity.class);
                    break;

                default:
                    break;
            }
        }

    }


    /** 提交订单 */
    private void doOrderCommit() {
        String transpwd;
        CfSubmitOrderReq req = new CfSubmitOrderReq();

        // Style 1 needs a non-empty trimmed password; if it is empty a toast is shown and the
        // method returns with the dialog still open so the user can retry. Only the MD5 of the
        // password is sent.
        if(payStyleCheckdId==1){//交易密码
            transpwd = inputTransView.getText().toString().trim();
            if (StringUtils.isNull(transpwd)) {
                showToast(CfPayOrderActivity.this, "请输入交易密码");
                return;
            }
            //md5加密交易密码
            req.trans_pwd = StringUtils.getMD5(transpwd);

            if(inputTransDialog.isShowing()){
                inputTransDialog.dismiss();
            }
        }else{
            if(ifDoDialog.isShowing()){
                ifDoDialog.dismiss();
            }
        }

        // pay_type is "1" or "5", depending on payStyleCheckdId.
        req.pay_type = String.valueOf(payStyleCheckdId);//支付方式：
        req.zid = subItem.getZid();
        req.zsid = subItem.getId();//项目子项id
        req.random = buyNum;//参与或购买数量
        req.coupon = couponId;//优惠券id 默认：0

        mDataBusiness.cfSubmitOrder(handler,PAY_ORDER,req);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case PAY_ORDER:// 提交订单
                GbSubmitOrderResult resp = (GbSubmitOrderResult) msg.obj;
                if (resp.isSuccess()) {
                    showToast("提交成功");
                    // For Alipay, the order sn is used to fetch payment info; that reply arrives
                    // as GET_QUERY and is passed to doAlipay. Any other style is already paid, so
                    // the success page opens.
                    if (payStyleCheckdId == ZFB_NUM) {
                        String sn = resp.getData().getSn();
                        getAlipayQuery(sn);// 检索
                    } else {
                        goResult(true);
                    }
                } else {//failed
                    showToast(resp.getMsg());
                }
                break;
            case GET_QUERY:
                GetQueryInfo queryInfo = (GetQueryInfo)msg.obj;
                doAlipay(queryInfo);
                break;

            case GET_USE_VOUCHER:
                VoucherRes voucherRes = (VoucherRes)msg.obj;
                if(voucherRes.isSuccess()){
                    // Stores the list for the chooser screen; showUseVoucher then sets the voucher
                    // row's labels and whether it is clickable.
                    voucherItemInfos = voucherRes.getData().getList();

                    //订单显示
                    showUseVoucher();
                }else{
                    showToast(voucherRes.getMsg());
                }
                break;
        }
    }

    /** 显示用券 */
    private void showUseVoucher(){
        if(ListUtil.isNotNull(voucherItemInfos)){

            orderVoucherStateView.setText("（有可用）");
            orderVoucherSelectView.setText("去选用");
            // The row is clickable only when vouchers exist, so tapping it does nothing when the
            // list is empty.
            chsVoucherView.setClickable(true);
        }else{
            orderVoucherStateView.setText("（无可用）");
            orderVoucherSelectView.setText("");
            chsVoucherView.setClickable(false);
        }
    }

    /** 支付结果页 */
    private void goResult(boolean success) {
        // Opens the result page and calls finish, so pressing back does not return to this screen.
        Intent intent = new Intent(CfPayOrderActivity.this, CfPayResultActivity.class);
        if (success) {
            intent.putExtra("ifSuccess", true);
        } else {
            intent.putExtra("ifSuccess", false);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Starts submission: style 1 asks for the trade password first, the other style asks for a
     * plain confirmation, and both dialogs' buttons come back through onClick.
     */
    public void doCommit(View v) {
        if(payStyleCheckdId==1){//交易密码
            showTransPwdDialog();
        }else{
            showIfdoDialog("确定提交吗？");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null voucherItem changes the coupon; otherwise couponId keeps
        // its earlier value.
        if(resultCode == Activity.RESULT_OK){
            VoucherRes.VoucherItemInfo voucherItem =  (VoucherRes.VoucherItemInfo) data.getSerializableExtra("voucherItem");

            if(voucherItem!=null){
                couponId = voucherItem.getId();
                try{
                    // The deduction is always subtracted from the undiscounted totalPayMoney, so a
                    // second choice replaces the first instead of stacking. Example: a total of
                    // 150.0 and a price of "20" show "130.0元". If the price does not parse, the
                    // deduction becomes 0 and the shown amount stays as it was, but couponId is
                    // still updated.
                    useVoucherMoney = Double.parseDouble(voucherItem.getPrice());
                     orderPayMoneyView.setText(totalPayMoney - useVoucherMoney + "元");
                }catch(NumberFormatException e){
                    useVoucherMoney = 0.0;
                }
                orderVoucherSelectView.setText("已选用一张");
            }
        }

    }



    private void initAliPayHandler(){
        aliHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // What = 1 carries the raw result string that AlipayResult parses: "9000"
                        // counts as success, "8000" shows a pending toast, and any other status
                        // shows a failure toast. Both non-success branches open the failure page,
                        // and ucenter is refreshed in every outcome.
                        AlipayResult result = new AlipayResult((String) msg.obj);
                        String resultStatus = result.resultStatus;

                        if (TextUtils.equals(resultStatus, "9000")) {

                            showToast("支付成功");
                            // 刷新ucenter
                            ucenterUtils.refreshUcenter(mDataBusiness);
                            goResult(true);
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                showToast("支付结果确认中");
                            } else {
                                showToast("支付失败");
                            }
                            // 刷新ucenter
                            ucenterUtils.refreshUcenter(mDataBusiness);
                            goResult(false);
                        }
                        break;
                    }
                    case 2: {
                        // What = 2 only shows the check result in a toast.
                        Toast.makeText(CfPayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

}
