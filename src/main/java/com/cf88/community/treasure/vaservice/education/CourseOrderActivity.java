/*
 * Books a course: the user enters a name, phone and note for the course whose id came in the "id"
 * intent extra, and the booking goes to the server. checkInfo copies the trimmed field text into
 * the name, phone and content fields, and doOrder reads those fields, so checkInfo must run first,
 * which doCommit ensures. The reply comes back through handleMsg under ORDER_COURSE. On success it
 * shows a toast and closes the screen; otherwise it shows the server's message.
 */
package com.cf88.community.treasure.vaservice.education;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.request.education.AddCourseSubscribReq;
import com.cf88.community.treasure.util.StringUtils;

public class CourseOrderActivity extends BaseActivity{
	/**
	 * Request code attached to the booking call so handleMsg can tell its reply apart from other
	 * messages.
	 */
	private final int ORDER_COURSE = 1;
	EditText nameEditText,phoneEditText,contentEditText;
	/**姓名，电话，备注*/
	String name,phone,content;
	/**
	 * Course id from the intent; it may be null if the caller sent no "id" extra.
	 */
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_class);
		nameEditText = (EditText) findViewById(R.id.textView_yuyue_name_value);
		phoneEditText = (EditText) findViewById(R.id.textView_yuyue_phone_value);
		contentEditText = (EditText) findViewById(R.id.textView_yuyue_content_value);
		id = getIntent().getStringExtra("id");
		setTitle("预约课程");
		
	}
	
	/**
	 * Sends the booking only when checkInfo passes; a failed check has already shown its own
	 * toast.
	 */
	public void doCommit(View view){
		if(checkInfo()){
			doOrder();
		}
	}
	
	private void doOrder(){
		AddCourseSubscribReq req = new AddCourseSubscribReq();
		req.id = id;
		req.name = name;
		req.tel = phone;
		req.content = content;
		
		// The reply is posted to this activity's handler with what == ORDER_COURSE.
		mDataBusiness.addCourseSubscribReq(handler, ORDER_COURSE, req);
		
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case ORDER_COURSE:
			CommonResult commonResult = (CommonResult) msg.obj;
			if(commonResult.isSuccess()){
				showToast("预约成功");
				finish();
			}else{
				showToast(commonResult.getMsg());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查数据是否为空，手机号码格式是否正确
	 */
	private boolean checkInfo() {
		// Values are trimmed first, so input of only spaces counts as empty and "  Li " is sent as
		// "Li".
		name = nameEditText.getText().toString().trim();
		phone = phoneEditText.getText().toString().trim();
		content = contentEditText.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure: name, phone, note, then phone
		// format. An empty phone therefore reports "missing" rather than "bad format".
		if(StringUtils.isNull(name)){
			showToast("请输入姓名");
			return false;
		}else if(StringUtils.isNull(phone)) {
			showToast("请输入手机号码");
			return false;
		}else if(StringUtils.isNull(content)) {
			showToast("请输入内容");
			return false;
		}else if(!StringUtils.isMobileNO(phone)){
			showToast("手机号码格式不对");
			return false;
		}
		
		return true;
	}

}
