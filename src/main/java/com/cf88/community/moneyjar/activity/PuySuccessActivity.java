/*
 * Shows a confirmation screen after a purchase, with a description built from the amount,
 * subscription time and payment type passed in the intent. It offers three ways out: top up,
 * continue buying, or view the investment detail, and each of them finishes this screen. The
 * detail button starts disabled and counts down from five. The UI handler redraws the button and
 * schedules a one-second delayed message on a background HandlerThread, whose callback decrements
 * the shared counter and posts back to the UI handler until the counter reaches zero. onDestroy
 * quits that thread and clears its handler, which ends the chain of ticks.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.TimeUtil;

public class PuySuccessActivity extends BaseActivity{
    TextView txtTopRight;
    
    Button btnBuyContinue;
    TextView txtDesc;
    Button btnSelecteInvestmentDetail;
    
    /**购买金额 支付方式*/
    public static final String KEY_MONEY="key_money",KEY_RG_TIME="rgtime",KEY_PAY_TYPE="pay_type";
    /**
     * Read from the intent and defaults to 0 when absent; only values 1 to 4 add text to the
     * description.
     */
    int payType;
    HandlerThread handlerThread;
    Handler toDatailHandler;
    String textString="查看投资明细";
    /**
     * Countdown value shared by both handlers: 5 shows "(5)", each tick lowers it by one, and the
     * button is enabled once a tick brings it to 0, about five seconds after the screen opens.
     */
    int num=5;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneyjar_puy_success);
        
        txtTopRight=(TextView)findViewById(R.id.menu_right_btn);
        btnBuyContinue=(Button)findViewById(R.id.btnBuyContinue);
        txtDesc=(TextView)findViewById(R.id.txtDesc);
        btnSelecteInvestmentDetail=(Button)findViewById(R.id.btnSelecteInvestmentDetail);
        String money=getIntent().getStringExtra(KEY_MONEY);
        String rgtime=getIntent().getStringExtra(KEY_RG_TIME);
        payType=getIntent().getIntExtra(KEY_PAY_TYPE, 0);
        
        setTitle("成功");
        txtTopRight.setText("充值");
        txtTopRight.setOnClickListener(this);
        
        btnBuyContinue.setOnClickListener(this);
        btnSelecteInvestmentDetail.setOnClickListener(this);
        // Without a subscription time the description is blank, even when an amount was passed.
        if(StringUtils.isNull(rgtime)){
            txtDesc.setText("");
        }else{
            String temp="本次认购金额"+money+"元。";
            // Types 1 and 2 both add tomorrow's date as the start of earnings, 3 and 4 add
            // instructions instead, and any other value leaves only the amount sentence.
            switch(payType){
            case 1:
                temp+=TimeUtil.getTomorrowData()+"开始收益";
                break;
            case 2:
                temp+=TimeUtil.getTomorrowData()+"开始收益";
                break;
            case 3:
                temp+="请及时前往管理处理财中心，进行支付。";
                break;
            case 4:
                temp+="管理理财中心会与您联系，请保持电话畅通";
                break;
            }
            txtDesc.setText(temp);
        }
        
        // countdown ticks run on a background thread and post back to the UI handler
        handlerThread=new HandlerThread("to_detail");
        handlerThread.start();
        // Runs on the background looper; it only changes the counter and hands drawing back to
        // detailHandle, because views may be touched only on the main thread.
        toDatailHandler=new Handler(handlerThread.getLooper(),new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                num--;
                detailHandle.sendEmptyMessage(0);
                return false;
            }
        });
        
        // The first message is sent with no delay, so "(5)" appears at once rather than after a
        // second.
        detailHandle.sendEmptyMessage(0);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper and may update the button.
     */
    Handler detailHandle=new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(num>0){
                btnSelecteInvestmentDetail.setText(textString+"("+num+")");
                btnSelecteInvestmentDetail.setBackgroundColor(Color.GRAY);
                btnSelecteInvestmentDetail.setClickable(false);
                
                // After onDestroy this handler is null, so no further tick is scheduled and the
                // countdown stops.
                if(toDatailHandler!=null)
                    toDatailHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                btnSelecteInvestmentDetail.setText(textString);
                btnSelecteInvestmentDetail.setBackgroundResource(R.drawable.btn_blue_selector);
                btnSelecteInvestmentDetail.setClickable(true);
            }
        };
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops the pending delayed tick.
        handlerThread.quit();
        toDatailHandler=null;
        handlerThread=null;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.menu_right_btn:
            gotoActivity(this, TopUpActivity.class);
            finish();
            break;
        case R.id.btnBuyContinue:
            gotoActivity(this, MainActivity.class);
            finish();
            break;
        case R.id.btnSelecteInvestmentDetail:
            Intent it=new Intent(this,MyBuyProductionActivity.class);
            // Page source 1 is passed to the purchased-products list, the same value the redeem
            // screens use.
            it.putExtra(MyBuyProductionActivity.KEY_PAGESOURCE, 1);
            startActivity(it);
            finish();
            break;
        }
    }
}
