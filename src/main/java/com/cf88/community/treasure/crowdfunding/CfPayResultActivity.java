/*
 * Shows the outcome of a payment. The "ifSuccess" extra picks the title, the icon and the two text
 * resources for either success or failure. seeOrder opens the participation list and closes this
 * page.
 */
package com.cf88.community.treasure.crowdfunding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

/**
 * 支付结果界面
 * 
 *
 */
public class CfPayResultActivity extends BaseActivity {
    ImageView resultImgView;
    TextView nameView,infoView;
    boolean ifSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_pay_result);
        
        resultImgView = (ImageView) findViewById(R.id.cf_pay_result_img);
        nameView = (TextView) findViewById(R.id.cf_pay_result_name);
        infoView = (TextView) findViewById(R.id.cf_pay_result_info);
        
        // Defaults to true, so an intent without the extra shows the success page.
        ifSuccess = getIntent().getBooleanExtra("ifSuccess", true);
        
        showData();
    }

    private void showData() {
        if (ifSuccess) {
            setTitle("支付成功");
            resultImgView.setBackgroundResource(R.drawable.success_left);
            nameView.setText(getString(R.string.cf_payresult_success_name));
            infoView.setText(getString(R.string.cf_payresult_success_info));
        } else {
            setTitle("支付失败");
            resultImgView.setBackgroundResource(android.R.drawable.ic_dialog_alert);
            nameView.setText(getString(R.string.cf_payresult_failure_name));
            infoView.setText(getString(R.string.cf_payresult_failure_info));
        }
    }
    
    public void seeOrder(View v) {
        // Calling finish keeps this result page out of the back stack.
        gotoActivity(CfPayResultActivity.this, CrowdFundingParticipateListActivity.class);
        finish();
    }
}
