/*
 * Opens the device's messaging app with the recipient and body prefilled through an ACTION_SENDTO
 * intent, and nothing is sent until the user confirms.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsUtil {

	Context context;

	public SmsUtil(Context context) {
		this.context = context;
	}

	/**
	 * 启动系统短信界面发送短信
	 */
	public void sendSms(String phoneNo, String content) {

	    Uri uri =  Uri.parse("smsto:" + phoneNo);  
	    Intent it =  new Intent(Intent.ACTION_SENDTO, uri);   
	    it.putExtra("sms_body", content);
	    context.startActivity(it);
	}

}
