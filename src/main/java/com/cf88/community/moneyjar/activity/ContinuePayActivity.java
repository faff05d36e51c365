/*
 * Lets the user pay for an order that already exists. The order arrives as a serializable intent
 * extra, and the screen shows its amount beside the cached account balance. The confirm button
 * asks for a transaction password only once the agreement box is ticked. doBuy hashes the password
 * and sends a pay request keyed by the order id, and handleMsg receives the reply and opens the
 * success screen when it succeeds. The agreement sentence contains a tappable link that opens
 * DocActivity with document type 3.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.DataBaseRes;
import com.cf88.community.moneyjar.bean.InvertmentProduction;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.BuyProductResult;
import com.cf88.community.treasure.request.PayNopayReq;
import com.cf88.community.treasure.util.StringUtils;

public class ContinuePayActivity extends BaseActivity {

	Button btnOk;
	TextView buyNumView;
	TextView totalMoneyView;	
	String buyMoney;
	String totalMoney;
	InvertmentProduction data;
	/**
	 * Intent extra key under which the caller must put the InvertmentProduction; getData reads the
	 * order back with it.
	 */
	public static final  String Product_Data = "data";
	TextView txtDesc2;
	CheckBox infoChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continuepay);
		
		btnOk = (Button)findViewById(R.id.continuepay_btnOK);	
		buyNumView = (TextView)findViewById(R.id.continuepay_textView2);	
		totalMoneyView = (TextView)findViewById(R.id.continuepay_textView4);	
		txtDesc2 =  (TextView)findViewById(R.id.moneyjar_production_buy_txtDesc2);
		infoChecked = (CheckBox)findViewById(R.id.moneyjar_buy_info_checked);

		btnOk.setOnClickListener(this);
		setTitle("继续支付");
		
		getData();
	}
	
	private void getData(){
		// The balance shown comes from the application's cached user info, not from the order, so
		// that info must already be loaded when this screen opens.
		data = (InvertmentProduction)getIntent().getSerializableExtra(Product_Data);
		totalMoney = application.userInfoData.balance;	
		totalMoneyView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(totalMoney));
		
		if(data != null){
			buyMoney = data.money;
			buyNumView.setText(getString(R.string.rmb)+StringUtils.getMoneyNum(buyMoney));
			
			SpannableString sp = new SpannableString("我同意签署《"+data.product_info.name+"用户购买协议》");
			// The span starts at index 5, the 《 after the five-character prefix, and ends at the
			// name length plus 13, which is the whole text length. For a four-character name the
			// text has 17 characters and the span covers [5, 17), so the bracketed agreement title
			// becomes the link.
			sp.setSpan(new MyClickSpan(3),5,data.product_info.name.length()+5+8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtDesc2.setText(sp);
			// Without LinkMovementMethod the ClickableSpan would not receive taps.
			txtDesc2.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.continuepay_btnOK:
                // If the agreement box is unticked, only a toast is shown and no password prompt
                // opens.
                if (!infoChecked.isChecked()) {
                    showToast(this, "请遵守购买协议");
                }else{
            		showTransPwdDialog();
                }
			break;
		case R.id.input_transpwd_cancel:
            if (inputTransDialog.isShowing())
			inputTransDialog.dismiss();	
			break;
		case R.id.input_transpwd_confirm:
			doBuy();
			break;
		default:
			break;
		}
	}
	
	private void doBuy(){
        String transpwd = inputTransView.getText().toString().trim();
        PayNopayReq req = new PayNopayReq();
        // An empty or blank password stops here with a toast; no request is sent and the dialog
        // stays open.
        if (StringUtils.isNull(transpwd)) {
            showToast(this, "请输入交易密码");
        } else {
            // Only the MD5 digest of the trimmed password goes into the request.
            req.trans_pwd = StringUtils.getMD5(transpwd);
            if (inputTransDialog.isShowing())
            inputTransDialog.dismiss();	
            // This dereferences data, so the intent extra must have been present; the reply
            // returns to handleMsg under PAY_NO_PAY.
            req.order_id = data.id;
            mDataBusiness.payNoPay(handler, PAY_NO_PAY, req);
        }
	}
	
	/**
	 * Message code that pairs the pay request with its reply in handleMsg.
	 */
	private final int PAY_NO_PAY=1;
	

	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case PAY_NO_PAY:
			
			BuyProductResult bpr=(BuyProductResult) msg.obj;
			// A null reply is ignored without any message to the user.
			if (bpr == null) {
				break;
			}
            if(bpr.isSuccess()){
                DataBaseRes dbr=bpr.getData();
                // This local totalMoney holds the points value from the reply, not the balance
                // field. The toast appears only when points are present and zero or more; for
                // example, "5" gives a toast ending in 5.0. The success screen opens on every
                // successful reply.
                if(!StringUtils.isNull(dbr.getPoints())){
                    double totalMoney = Double.parseDouble(dbr.getPoints());
                    if (totalMoney >= 0) {
                        showToast("购买成功，e币+" + totalMoney);
                    }
                }
                Intent it=new Intent(this,PuySuccessActivity.class);
                startActivity(it);
                
            }else{
            	showToast(this, bpr.getMsg());
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Link span for the agreement text; type is forwarded unchanged as the "id" extra to
	 * DocActivity.
	 */
	private class MyClickSpan extends ClickableSpan {
		private TextPaint textpaint;
		public boolean shouldHilightWord = false;
		int type;

		public MyClickSpan(int type) {
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			textpaint = ds;
			// When this method returns, the link is drawn in blue3 with a transparent background
			// and no underline.
			textpaint.setColor(getResources().getColor(R.color.blue3));
			if (shouldHilightWord) {
				textpaint.bgColor = Color.GRAY;
				textpaint.setARGB(0xff, 0xff, 0xff, 0xff);
			}
			textpaint.bgColor = Color.TRANSPARENT;
			textpaint.setUnderlineText(false);
		}

		public void changeSpanBgColor(View widget) {
			// Redraws using the paint captured by the most recent updateDrawState call.
			updateDrawState(textpaint);
			widget.invalidate();
		}

		@Override
		public void onClick(View widget) {
			changeSpanBgColor(widget);
			Intent it = new Intent(ContinuePayActivity.this, DocActivity.class);
			it.putExtra("id", type);
			startActivity(it);
		}

	}
}
