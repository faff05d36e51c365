/*
 * Lets the user type a phone number and, once the inherited checkPhoneNo accepts it, passes that
 * number with the fixed Config.SEND_SMS_CONTENT text to the inherited two-argument sendSms. The
 * number is read and stored by checkInvaInfo, and the no-argument sendSms relies on that order.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;

/**
 * 邀请活动界面
 *
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {

	/**页面UI	 */
	TextView titleView;
	TextView commitView;
	EditText phonenumView;
	
	
	String phoneNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		initView();
	}
	
	private void initView(){
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("邀请");
		
		phonenumView = (EditText) findViewById(R.id.invatation_phoneNo_text);
		commitView = (TextView) findViewById(R.id.invatation_commit_btn);
		commitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invatation_commit_btn:
			if(checkInvaInfo()){
				sendSms();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 检查邀请信息
	 */
	private boolean checkInvaInfo() {
		boolean flag = false;
		// The trimmed number is kept in phoneNo so that the no-argument sendSms can use it after
		// validation.
		phoneNo= phonenumView.getText().toString().trim();
		if(checkPhoneNo(phoneNo)){
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * 发送短信
	 */
	private void sendSms() {
		// Supplies only the stored number and the fixed invitation text to the inherited overload.
		sendSms(phoneNo, Config.SEND_SMS_CONTENT);
	}
	
	

}
