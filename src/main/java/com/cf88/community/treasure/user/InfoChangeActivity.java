/*
 * Single-field profile editor: the caller passes a ChangeInfoType and the current value as intent
 * extras, and the activity shows that value under a matching title. On submit it validates the
 * text, then sends a nickname or email change through mDataBusiness. The reply returns to
 * handleMsg as CHENGE_INFO. doChangeInfoResult then shows a toast, refreshes the user centre
 * through UcenterUtil and closes the screen on success, or toasts the server message otherwise.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.DataBaseRes;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.InfoChangeResult;
import com.cf88.community.treasure.request.ChangeEmailReq;
import com.cf88.community.treasure.request.ChangeNicknameReq;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;

/**
 * 修改个人信息
 *	
 */
public class InfoChangeActivity extends BaseActivity{

	/**
	 * The type travels as a Serializable enum value and the content as a plain string.
	 */
	public static final String Change_Info_Type="info_type";
	public static final String Change_Info_Type_content="info_content";
	
	public enum ChangeInfoType{
		nickname,//昵称
		email,
		roomNum,//房屋编号
		phoneNum
	}

	TextView titleView;
	TextView infoTitleView;
	TextView commitView;
	EditText infoContentView;

	ChangeInfoType type;
	String infoTitle;
	String infoContent;
	private final int CHENGE_INFO = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infochange);
		initView();
		getData();
	}
	
	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		infoTitleView = (TextView) findViewById(R.id.infochange_title);
		infoContentView = (EditText) findViewById(R.id.infochange_content);
		commitView = (TextView) findViewById(R.id.infochange_commit_btn);
		commitView.setOnClickListener(this);
		
	}

	private void getData() {
		type = (ChangeInfoType) getIntent().getSerializableExtra(Change_Info_Type);
		infoContent = getIntent().getStringExtra(Change_Info_Type_content);
		// Without a type extra, showData is skipped and the views keep their layout defaults.
		if(type != null){
			showData();
		}
	}
	
	private void showData() {
		infoContentView.setText(infoContent);
		if(type == ChangeInfoType.nickname){
			infoTitle = "昵称";
			// The hint only describes the nickname rule; checkContInfo checks for emptiness alone.
			infoContentView.setHint("规则：2~32位汉字或字母");
		}else if(type == ChangeInfoType.email){
			infoTitle = "邮箱";
		}else if(type == ChangeInfoType.phoneNum){
			infoTitle = "手机";
		}
		titleView.setText(infoTitle);
		infoTitleView.setText(infoTitle);
	}


	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case CHENGE_INFO://修改信息
			InfoChangeResult infoChangeResult = (InfoChangeResult) msg.obj;
			if(infoChangeResult != null){
				doChangeInfoResult(infoChangeResult);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infochange_commit_btn://提交
			// checkContInfo must run first, because it copies the trimmed text into infoContent,
			// which the request then sends.
			if(checkContInfo()){
				if(type == ChangeInfoType.nickname){//昵称
					ChangeNicknameReq changeNicknameReq = new ChangeNicknameReq();
					changeNicknameReq.nickname=infoContent;
					mDataBusiness.changeUserInfo(handler, CHENGE_INFO, changeNicknameReq);
					
				}else if(type == ChangeInfoType.email){//邮箱
					ChangeEmailReq changeEmailReq = new ChangeEmailReq();
					changeEmailReq.email=infoContent;
					mDataBusiness.changeUserInfo(handler, CHENGE_INFO, changeEmailReq);
				}else if(type == ChangeInfoType.phoneNum){//手机
				}
				
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 检查内容信息
	 */
	private boolean checkContInfo() {
		boolean flag=true;
		infoContent=infoContentView.getText().toString().trim();
		// Text that is only whitespace trims to empty and is rejected along with an empty field.
		if(StringUtils.isNull(infoContent)){
			showToast(InfoChangeActivity.this, infoTitle+"不能为空");
			flag=false;
		}
		return flag;
	}

	/**
	 *修改信息结果
	 */
	public void doChangeInfoResult(InfoChangeResult infoChangeResult) {
		if(infoChangeResult.isSuccess()){
			DataBaseRes baseRes = infoChangeResult.getData();
			// Points are read only when the field is non-empty: "5" toasts "保存成功，e币+5", "0" toasts
			// "修改成功", and an empty value shows no toast; text that is not numeric makes
			// Integer.parseInt throw.
			if(!StringUtils.isNull(baseRes.getPoints())){
				int points = Integer.parseInt(baseRes.getPoints());
				if(points > 0){
					showToast("保存成功，e币+"+points);
				}else{
					showToast(InfoChangeActivity.this, "修改成功");
				}
			}
			// The refresh and finish happen on every success, whatever the points value.
			new UcenterUtil().refreshUcenter(mDataBusiness);
			finish();//关闭当前activity
		}else{
			showToast(InfoChangeActivity.this, infoChangeResult.getMsg());
		}
	}

}
