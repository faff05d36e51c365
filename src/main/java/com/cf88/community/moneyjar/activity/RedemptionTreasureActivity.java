/*
 * Shows a redeem screen with the cached account balance and a fixed notice about the monthly
 * settlement date. Tapping OK sends a redeem request for the order id passed under KEY_ORDER_ID.
 * On a successful reply it opens the purchased-products list with page source 1 and closes; a
 * failed reply shows the server's message, and a null reply is ignored.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.moneyjar.request.RedeemReq;
import com.cf88.community.treasure.BaseActivity;

public class RedemptionTreasureActivity extends BaseActivity{
    TextView txtBanalce;
    TextView txtDesc;
    TextView txtBalanceDesc;
    EditText editTextBanalce;
    /**
     * Request code that matches the redeem reply in handleMsg.
     */
    public static final int REDEEM=0;

    String orderId;
    public static final String KEY_ORDER_ID="key_order_id";
    
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch(msg.what){
        case REDEEM:
            BaseResponse resp=(BaseResponse)msg.obj;
            if(resp!=null){
                if(resp.isSuccess()){
                    Intent it=new Intent(this,MyBuyProductionActivity.class);
                    it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
                    startActivity(it);
                    finish();
                }else{
                    showToast(this, resp.getMsg());
                }
            }
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_redemption_treasure);
        
        setTitle("赎回");
        txtBanalce=(TextView)findViewById(R.id.txtBanalce);
        txtDesc=(TextView)findViewById(R.id.txtDesc);
        txtBalanceDesc=(TextView)findViewById(R.id.txtBalanceDesc);
        editTextBanalce=(EditText)findViewById(R.id.editTextBanalce);
        // Balance comes from the application's cached user info; when that is null, the balance
        // label keeps its layout text.
        UserInfoData userInfoData=application.userInfoData;
        orderId=getIntent().getStringExtra(KEY_ORDER_ID);
        
        findViewById(R.id.btnOk).setOnClickListener(this);
        if(userInfoData!=null){
            txtBanalce.setText(getString(R.string.rmb)+userInfoData.balance);
        }
        
        txtDesc.setText("物业宝结算日期为每月10号,未到10赎回则本月物业费不能免交.");
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(R.id.btnOk==v.getId()){
            RedeemReq req=new RedeemReq();
            // The order id goes out exactly as read from the intent, so it is null if the extra
            // was not supplied.
            req.orderid=orderId;
            mDataBusiness.redeem(handler, REDEEM, req);
        }
    }
}
