/*
 * Login screen: it checks that account and password are filled in, then sends a Login88Req
 * carrying the MD5 of the password. On success it stores the uid, name, password and token in
 * application and shared preferences, then requests the user centre (UCENTER) and, if a community
 * id is already stored, the community info (GET_COM_INFO). The UCENTER reply decides where to go
 * next: CitySelectActivity when no community id is set, otherwise MainActivity or a plain finish
 * depending on the fromAc extra read in onResume.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.LoginResult;
import com.cf88.community.treasure.request.Login88Req;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;

/**
 * 用户登录
 *
 */
public class Login88Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * msg.what codes for the handler; GET_COM_INFO shares the value 3 with RESULT_GO_SELECTCOM,
	 * which is only a goFinish argument and never a message code.
	 */
	public static final int DO_LOGIN = 0;//登录标识
	public static final int UCENTER = 1;
	
	public final int GET_COM_INFO=3;
	
	TextView titleView;
	TextView commitView;
	TextView leftLastView;//左上部按钮
	TextView userNameView;
	TextView userPwdView;
	String userName;
	String userPwd;
	private  String fromAc;
	/**
	 * Passed only to goFinish; it differs from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	final int RESULT_GO_SELECTCOM = 3; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ifShowInanim=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login88);
		overridePendingTransition(R.anim.push_bottom_in,R.anim.push_alpha_out);
		initView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the intent lets onResume read fromAc from the newest launch when this activity
		// is reused.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a launch without the extra clears both fromAc and
		// application.loginFromReq.
		fromAc = null;
		fromAc = getIntent().getStringExtra("fromAc");
		application.loginFromReq = fromAc;
	}

	@Override
	public void onBack(View view) {
		Logger.d("LoginActivity--onBack");
		// RESULT_CANCELED is not RESULT_GO_SELECTCOM, so this still returns to MainActivity when
		// fromAc is "MainActivity".
		goFinish(RESULT_CANCELED);
		overridePendingTransition(R.anim.push_alpha_in,R.anim.push_bottom_out);
	}
	
	@Override
	public void onBackPressed() {//重写返回键
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_alpha_in,R.anim.push_bottom_out);
	}

	@Override
	public void onRightDone(View view) {
		super.onRightDone(view);
		gotoActivity(Login88Activity.this, RegistTwoActivity.class);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case UCENTER://获取用户个人信息
			// A failed user-centre reply is only logged, and the screen stays open.
			if(msg.obj!=null){
				UcenterResp ucenterResp = (UcenterResp) msg.obj;
				if(ucenterResp.isSuccess()){
					application.userInfoData = ucenterResp.data;
					// An empty community id sends the user to city selection instead of back to
					// the caller.
					if(StringUtils.isNull(application.getCommunityId())){  //跳转到选择小区页面
						goFinish(RESULT_GO_SELECTCOM);
					}else{
						goFinish(RESULT_OK);
					}
				}else{
					Logger.d(ucenterResp.getMsg());
				}
			}
			break;
		case DO_LOGIN://登录
			LoginResult loginResult = (LoginResult) msg.obj;//操作结果对象
			// The result may be null; doLoginResult turns that case into a failure toast.
			doLoginResult(loginResult);
			break;
		case GET_COM_INFO://获取小区信息
			GetCommunityInfoResp resp = (GetCommunityInfoResp) msg.obj;
			// Community info is saved only when the reply carries data.
			if(resp!=null && resp.data!=null){
				saveCommunityInfo(resp);
			}
			break;
		default:
			break;
		}
	}
	
	
	private void goFinish(int resultCode){
		if(resultCode==RESULT_GO_SELECTCOM){
			Intent intent = new Intent(Login88Activity.this,CitySelectActivity.class);
			intent.putExtra("formRac", this.getClass().getSimpleName());
			startActivity(intent);
			finish();
		}else{
			// MainActivity receives this class's simple name as fromAc and the result code as
			// "code"; any other caller just sees the activity finish.
			if(fromAc!=null && fromAc.equals("MainActivity")){
				Intent intent = new Intent(Login88Activity.this,MainActivity.class);
				intent.putExtra("fromAc", this.getClass().getSimpleName());
				intent.putExtra("code", resultCode);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
		}
	}
	private void goFinish(){
		finish();
	}
	
	private void initView(){
		setTitle("示例平台用户登录");
		userNameView = (TextView) findViewById(R.id.login_88username_text);
		userPwdView = (TextView) findViewById(R.id.login_88pwd_text);
		commitView = (TextView) findViewById(R.id.login_commit_btn);
		commitView.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_commit_btn://点击登录
			if(checkLoginInfo()){
				doLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 执行登录
	 */
	private void doLogin() {
		userName=userNameView.getText().toString().trim();
		userPwd=userPwdView.getText().toString().trim();
		
		Login88Req loginReq = new Login88Req();
		loginReq.userName=userName;
		// Only the hash goes on the wire, while userPwd keeps the trimmed text that saveLoginData
		// stores.
		loginReq.password=StringUtils.getMD5(userPwd);
		loginReq.registration_id= application.getRegistration_id();
		mDataBusiness.do88Login(handler, DO_LOGIN, loginReq);
	}
	
	/**
	 * 登录结果
	 * @param result
	 */
	private void doLoginResult(LoginResult result) {
		if (result == null) {
			showToast("登录失败");
		} else if (result.isSuccess()&&result.getData()!=null) {
			saveLoginData(result.getData());
			// A positive points value adds a toast; zero or an empty value shows nothing.
			if(!StringUtils.isNull(result.getData().getPoints())){
				int points = Integer.parseInt(result.getData().getPoints());
				if(points > 0){
					showToast("登录成功，e币+"+points);
				}
			}
			mDataBusiness.getUserCenter(handler, UCENTER);//获取个人信息
			// The community request runs only when an id is already stored, so a user with none
			// gets no GET_COM_INFO reply and is routed to city selection by the UCENTER reply.
			if(!StringUtils.isNull(application.getCommunityId())){
				//获取小区信息
				GetCommunityInfoReq request =new GetCommunityInfoReq();
				mDataBusiness.getCommunityInfo(handler, GET_COM_INFO, request);
			}
		}  else {//操作失败
			// A success reply with null data also lands here, and because checkLoginResult toasts
			// only when isSuccess is false, that case shows nothing.
			checkLoginResult(result);
		}
	}
	
	
	/**
	 * 存储用户信息
	 */
	private void saveLoginData(LoginResult.LoginResultData result){
		String uid = result.getInfo().getUid();
		String uname = result.getInfo().get_username();
		application.setUid(uid);
		application.setUserName(uname);
		application.setLogin(true);
		application.setUserPwd(userPwd);
		application.setAuthTokenKey(result.getToken().getKey());
		application.setAuthTokenSecret(result.getToken().getSecret());
		
		// The same uid, name, password and token pair also go to shared preferences, with the
		// login flag set right after.
		sharedPrefUtil.saveUserInfo(uid, uname, userPwd, result.getToken().getKey(), result.getToken().getSecret());
		
		sharedPrefUtil.setLogin(true);
	}
	
	
	private void saveCommunityInfo(GetCommunityInfoResp resp){
		// The community is saved in two forms (numeric id, and id as a string with room_format),
		// followed by its coordinates.
		communityManager.saveCommnuityApInfo(resp.data.id,resp.data.name,resp.data.tel,resp.data.type,resp.data.address);
		communityManager.saveCommunityInfo(String.valueOf(resp.data.id),resp.data.name,resp.data.tel,resp.data.room_format,resp.data.type,resp.data.address);
		//保存小区坐标
		communityManager.saveCommunityCoordinateXY(resp.data.coordinate_x, resp.data.coordinate_y);
	}
	
	
	/**
	 * 检查登录信息
	 */
	private boolean checkLoginInfo() {
		boolean flag=false;
		String userName=userNameView.getText().toString().trim();
		String pwd=userPwdView.getText().toString().trim();
		// The account is checked before the password, so only the first missing field is reported.
		if(userName==null || userName.equals("")){
			showToast(Login88Activity.this, "请输入账号");
		}
		else if(pwd==null || pwd.equals("")){
			showToast(Login88Activity.this, "请输入密码");
		}
		else{
			flag=true;
		}
		return flag;
	}
	
	/**
	 * 检查登录结果
	 * @param loginResult
	 */
	private boolean checkLoginResult(LoginResult loginResult) {
		if(!loginResult.isSuccess()){
			showToast(Login88Activity.this, loginResult.getMsg());
		}
		return true;
	}
}
