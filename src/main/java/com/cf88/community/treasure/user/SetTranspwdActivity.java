/*
 * Collects a new transaction password twice, checks that the two entries match, sends its MD5 to
 * the server and reports the outcome. It reuses the change-password layout with the old-password
 * field hidden. changeType, read from the change_type extra, picks the request: 0, the default,
 * calls changeUserInfo and closes on success. 1 calls changeRegistUserInfo and then opens the
 * registration room-auth screen. Replies come back to handleMsg, which passes the request code on
 * to doChangeResult.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.InfoChangeResult;
import com.cf88.community.treasure.request.ChangeTranspwdReq;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;

/**
 *  设置交易密码 
 *
 */
public class SetTranspwdActivity extends BaseActivity implements View.OnClickListener{
	public static final String change_type = "change_type";//修改密码类型
	public static final int change_pwd_type = 0;//修改登录密码
	public static final int change_transpwd_type = 1;//修改交易密码
	/**
	 * Message codes; each one names the request whose reply handleMsg passes on to doChangeResult.
	 */
	private final int CHANGE_PWD_REGIST = 1,CHANGE_TRANS_PWD_OTHER = 2;
	TextView titleView,oldpwdView,newpwdView,sure_newpwdView,othernumView,commitView;
	int changeType;//修改密码类型
	String oldpwd,newpwd,newpwd_sure;//旧密码，新密码，重复新密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only stores the new intent; changeType is read once, from onCreate, so a later intent
		// does not change it.
		setIntent(intent);	
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		oldpwdView = (TextView) findViewById(R.id.changepwd_oldpwd_text);
		newpwdView = (TextView) findViewById(R.id.changepwd_newpwd_text);
		sure_newpwdView = (TextView) findViewById(R.id.changepwd_pwdsure_text);
		commitView = (TextView) findViewById(R.id.changepwd_commit_btn);
		
		oldpwdView.setVisibility(View.GONE);
		commitView.setOnClickListener(this);
	}
	private void getData() {
		// A missing extra defaults to 0. SafeSettingActivity starts this screen with no extras, so
		// that launch takes the logged-in path.
		changeType = getIntent().getIntExtra(change_type, change_pwd_type);
		showData();
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case CHANGE_PWD_REGIST:
			doChangeResult((InfoChangeResult) msg.obj, CHANGE_PWD_REGIST);
			break;
		case CHANGE_TRANS_PWD_OTHER:
			doChangeResult((InfoChangeResult) msg.obj, CHANGE_TRANS_PWD_OTHER);
			break;

		default:
			break;
		}
	}

	private void showData() {
		titleView.setText("设置交易密码");
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.changepwd_commit_btn://提交检查输入信息
			if(checkPwdInfo()){
				Logger.d("changeType="+changeType);
				switch (changeType) {
				case change_pwd_type://已登录用户设置交易密码
					ChangeTranspwdReq req = new ChangeTranspwdReq();
					req.old_transpwd = oldpwd;
					// The new password is sent as the MD5 digest produced by StringUtils.
					req.transpwd = StringUtils.getMD5(newpwd);
					mDataBusiness.changeUserInfo(handler, CHANGE_TRANS_PWD_OTHER, req);
					break;
				case change_transpwd_type://注册流程中设置交易密码
					final ChangeTranspwdReq subReq = new ChangeTranspwdReq();
					subReq.old_transpwd = oldpwd;
					subReq.transpwd = StringUtils.getMD5(newpwd);
					mDataBusiness.changeRegistUserInfo(handler, CHANGE_PWD_REGIST, subReq);
	
					break;
				default:
					break;
				}
				
			}

			break;

		default:
			break;
		}
		
	}
	/**
	 * 检查输入的密码信息
	 */
	private boolean checkPwdInfo() {
		// The old-password view is hidden, so oldpwd is cleared here rather than read from it.
		oldpwd = "";
		// Both entries are trimmed, so surrounding spaces never count toward either the blank
		// check or the match.
		newpwd = newpwdView.getText().toString().trim();
		newpwd_sure = sure_newpwdView.getText().toString().trim();
		if(StringUtils.isNull(newpwd)){
			showToast(SetTranspwdActivity.this, "请输入密码");
		}else if(StringUtils.isNull(newpwd_sure)){
			showToast(SetTranspwdActivity.this, "请输入确认密码");
		}else if(!newpwd.equals(newpwd_sure)){
			// On a mismatch both fields are cleared, so the user retypes both.
			showToast(SetTranspwdActivity.this, "密码和确认密码不一致，请重新输入");
			newpwdView.setText("");
			sure_newpwdView.setText("");
		}else
			return true;
		
		// Reached on every failed check; true is returned only when both entries are non-blank and
		// equal.
		return false;
		
	}	
	private void doChangeResult(InfoChangeResult changeResult,int code){
		// A null reply shows a generic failure toast for either request.
		if (changeResult == null){
			showToast(SetTranspwdActivity.this, "设置失败");
		}
		else {
			switch (code) {
			case CHANGE_PWD_REGIST:
				if(changeResult.isSuccess()){
					showToast(SetTranspwdActivity.this, "设置交易密码成功");
					//跳转到认证页面
					gotoActivity(SetTranspwdActivity.this,RegistRoomAuthActivity.class);
					finish();
				}
				else
					showToast(SetTranspwdActivity.this, changeResult.getMsg());
				
				break;
			case CHANGE_TRANS_PWD_OTHER:
				if(changeResult.isSuccess()){
					showToast(SetTranspwdActivity.this, "设置交易密码成功");
					// In the logged-in flow a success just closes the screen, so the caller's
					// onResume rebuilds its lists.
					finish();
				}
				else
					showToast(SetTranspwdActivity.this, changeResult.getMsg());
				break;

			default:
				break;
			}
		}
	}
}
