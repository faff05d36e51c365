/*
 * Drives the community login screen: it reads an account and password, checks them locally, posts
 * them to the login endpoint with an MD5-hashed password, and on success stores the session in the
 * application object and shared preferences. After storing, it refreshes the user-center profile
 * and routes the user to city selection, phone binding, MainActivity or simply closes, depending
 * on whether a community id and phone number are stored and on the fromAc extra. QQ results
 * arriving through the handler go through the same doLoginResult step as password login. fromAc is
 * re-read on every onResume, so goFinish always routes by the latest caller.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.moneyjar.activity.DocActivity;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.jsondata.LoginResult;
import com.cf88.community.treasure.request.LoginReq;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.UcenterResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 社区登录主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code handled in handleMsg for a user-center response; on success it stores the
	 * profile data and leaves through goFinish.
	 */
	public static final int UCENTER =1;
	/**
	 * Message code for a QQ login result posted to the handler; its LoginResult goes through
	 * doLoginResult exactly like a password login.
	 */
	private final int QQ_LOGIN = 153;
	/**
	 * Serves both as the handler code for community-info replies and as the goFinish result
	 * meaning no community is bound; its value 3 equals RESULT_GO_SELECTCOM, which is what makes
	 * goFinish(GET_COM_INFO) open city selection.
	 */
	public final int GET_COM_INFO = 3;

	TextView titleView;
	TextView forgetPwdView;
	TextView userNameView;
	TextView userPwdView;

	TextView loginInfoView;
	TextView commitView;

	TextView leftLastView;
	CheckBox loginChecked;
	View qqLoginView;
	View wxLoginView;
	View login88View;

	/**
	 * Filled by doLogin from the trimmed inputs; the typed userPwd, not its hash, is what
	 * saveLoginData later stores.
	 */
	String userName;
	String userPwd;
	/**
	 * Name of the screen that opened login, from the fromAc extra; goFinish uses it to decide
	 * whether to relaunch MainActivity, and it is forwarded to Login88Activity.
	 */
	private String fromAc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.e_m("in LogginActivity");
		Logger.e_m("in LogginActivity  intent ="+ getIntent());
		getIntent();
		// Set before super.onCreate, so it is already false when the base class's onCreate runs.
		this.ifShowInanim = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initViewData();

		//微信登录
		regToWx();
		regToQQ();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent lets onResume, which follows onNewIntent, read the new
		// fromAc extra instead of the one from the first launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fromAc = null;
		// Reset on every resume and mirrored into application.loginFromReq, so a missing extra
		// clears any earlier caller name.
		fromAc = getIntent().getStringExtra("fromAc");
		application.loginFromReq = fromAc;
	}

	@Override
	public void onBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Result 0 never takes the city-selection branch, so back either relaunches MainActivity
		// with code 0 when fromAc is MainActivity or just closes.
		this.goFinish(0);
		this.overridePendingTransition(R.anim.push_main_in, R.anim.push_right_out);


	}

	@Override
	public void onRightDone(View view) {
		super.onRightDone(view);
		// The right title button, labelled 注册 in initView, opens RegistTwoActivity without closing
		// this screen.
		this.gotoActivity(this, RegistTwoActivity.class);

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case UCENTER:
				if (msg.obj != null) {
					UcenterResp result = (UcenterResp) msg.obj;
					if (result.isSuccess()) {
						application.userInfoData = result.data;
						//登录时，跳转界面 未登录，编辑个人信息之后，如果标示为未绑定社区，则直接跳转到 选择社区页面
						if (StringUtils.isNull(application.getCommunityId())) {
							goFinish(this.GET_COM_INFO);  //3
						} else {
							goFinish(RESULT_OK);
						}
					} else
						Logger.d(result.getMsg());
				}
				break;
			case GET_COM_INFO:
				// Community info is saved only when both the reply and its data are present;
				// anything else is dropped silently.
				if (msg.obj != null && ((GetCommunityInfoResp) msg.obj).data != null) {
					saveCommunityInfo((GetCommunityInfoResp) msg.obj);
				}
				break;
			case QQ_LOGIN:
				// No null check here; doLoginResult itself turns a null result into a failure
				// toast.
				LoginResult result = (LoginResult)msg.obj;
				doLoginResult(result);
				break;
			default:
		}
	}

	/**
	 * Must stay equal to GET_COM_INFO, because callers pass GET_COM_INFO to ask for the
	 * city-selection route.
	 */
	final int RESULT_GO_SELECTCOM = 3;

	/**
	 * Routes away by priority: result 3 wins over fromAc, saves the install flag and opens
	 * CitySelectActivity; otherwise a MainActivity caller is relaunched with this class name and
	 * the code; any other case just finishes. Example: RESULT_OK (-1) with fromAc "MainActivity"
	 * starts MainActivity with code -1.
	 */
	private void goFinish(int result) {
		if (result == RESULT_GO_SELECTCOM) {  //3
			Logger.e_m("---goFinish ---result_go_selectcom---");
			sharedPrefUtil.saveInstallInfo(true);
			Intent intent = new Intent(this,CitySelectActivity.class);
			// The extra key is spelled formRac, so the receiving screen has to read exactly that
			// key.
			intent.putExtra("formRac", LoginActivity.this.getClass().getSimpleName());
			startActivity(intent);
			finish();
		} else if (null != fromAc && fromAc.equals("MainActivity")) {
			Logger.e_m("---goFinish ---fromeAc == mainActivity");
			Intent intent = new Intent(this,MainActivity.class);
			intent.putExtra("fromAc", this.getClass().getSimpleName());
			intent.putExtra("code", result);
			//只有MainActivity调用需要返回
			startActivity(intent);
			finish();
		} else {
			Logger.e_m("---goFinish ---fromeAc == mainActivity");
			finish();
		}
	}

	private void goFinish() {
		finish();
	}

	//初始化布局
	private void initView() {
		this.setTitle("请登录");
		this.setRightText("注册");

		userNameView = (TextView) this.findViewById(R.id.login_username_text);
		userPwdView = (TextView) this.findViewById(R.id.login_pwd_text);
		loginInfoView = (TextView) this.findViewById(R.id.login_info);
		commitView = (TextView) this.findViewById(R.id.login_commit_btn);
		leftLastView = (TextView) this.findViewById(R.id.menu_last_view);

		leftLastView.setVisibility(View.VISIBLE);

		loginChecked = (CheckBox) this.findViewById(R.id.login_info_checked);

		forgetPwdView = (TextView) this.findViewById(R.id.login_forgetpwd_btn);

		wxLoginView = this.findViewById(R.id.login_weixin_layout);
		qqLoginView = this.findViewById(R.id.login_qq_layout);
		login88View = this.findViewById(R.id.login_88_layout);

		// 设置按钮事件
		commitView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		wxLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		login88View.setOnClickListener(this);
	}

	//初始化数据
	private void initViewData() {
		// A remembered user name pre-fills the field and moves focus to the password; a null or
		// empty name leaves focus on the name field.
		String userName = sharedPrefUtil.getUserName();
		if (userName != null && !userName.equals("")) {
			userNameView.setText(userName);
			userPwdView.requestFocus();
		} else {
			userNameView.requestFocus();
		}

		SpannableString spStr = new SpannableString("同意遵守e社区账户的用户协议和隐私政策");  //同意遵守e社区账户的用户协议和隐私政策

		// Span ranges are end-exclusive over the 19-character text: 10–14 covers 用户协议 and 15–19
		// covers 隐私政策; the span type 1 or 2 becomes the id sent to DocActivity.
		spStr.setSpan(new MyClickSpan(1), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(new MyClickSpan(2), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loginInfoView.setText(spStr);
		// LinkMovementMethod is what lets the ClickableSpans receive taps.
		loginInfoView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 设置点击时间
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_commit_btn:
				// Login is sent only when checkLoginInfo passes: non-empty name and password plus
				// the agreement box ticked.
				if (this.checkLoginInfo())
					this.doLogin();
				break;
			case R.id.login_forgetpwd_btn:
				Intent intent = new Intent(LoginActivity.this,FindpwdOneActivity.class);
				intent.putExtra("find_type", 0); //找回登录密码
				startActivity(intent);
				break;
			case R.id.login_qq_layout:
				doQQlogin();
				break;
			case R.id.login_weixin_layout:
				// WeChat authorization request sent through iwxapi, which regToWx sets up in
				// onCreate.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				iwxapi.sendReq(req);
				break;
			case R.id.login_88_layout:
				Intent intent2 = new Intent(LoginActivity.this,
						Login88Activity.class);

				intent2.putExtra("fromAc", fromAc);
				startActivity(intent2);
				// fromAc is forwarded and this screen closes, so going back from Login88Activity
				// does not return here.
				finish();
				break;
		}
	}

	/**
	 * 登录逻辑
	 */
	private void doLogin() {
		userName = userNameView.getText().toString().trim();
		userPwd = userPwdView.getText().toString().trim();

		DataProvider dataProviderSend = new DataProvider(this);
		LoginReq loginReq = new LoginReq();
		loginReq.requestUrl = "v1/user/login";
		loginReq.name = userName;
		// Only the MD5 digest of the trimmed password is sent, together with the application's
		// registration id.
		loginReq.password = StringUtils.getMD5(userPwd);
		loginReq.registration_id = this.application.getRegistration_id();
		// The parsed LoginResult is handed to doLoginResult, the same step QQ results take.
		dataProviderSend.httpPostRequest(loginReq, LoginResult.class, new DataProvider.ResponseHandlerT<LoginResult>() {


			@Override
			public void onResponse(final LoginResult data) {
				doLoginResult(data);
			}

		});

	}

	/**
	 * Null shows a failure toast; success with data saves the session, shows earned points,
	 * refreshes the user center and, when a community id is stored, also fetches community info;
	 * any other outcome shows the server message via checkLoginResult.
	 */
	private void doLoginResult(LoginResult result) {
		System.out.println("tester--doLoginResult--in-result.success=" + (result != null && result.isSuccess()));
		if (result == null) {
			this.showToast("登录失败");
		} else if (result.isSuccess() && result.getData() != null)   {
			saveLoginData(result.getData());
			if (!StringUtils.isNull(result.getData().getPoints()) ) {
				// points is parsed as an int: "5" shows 登录成功，e币+5, while "0" shows nothing.
				int points = Integer.parseInt(result.getData().getPoints());
				if (points > 0) {
					showToast("登录成功，e币+"+points);
				}
			}
			userManage.saveLoginData(result.getData());
			UcenterUtil ucenterUtil = new UcenterUtil();
			// Routing after the refresh: no community id gives goFinish(3) for city selection; a
			// community but no phone opens BindPhoneActivity with type setPhone; both present give
			// goFinish(RESULT_OK).
			ucenterUtil.refreshUcenter(mDataBusiness, new UcenterUtil.UcenterCallback() {
                @Override
                public void ucenterResp(UcenterResp result) {
                    if (result.isSuccess()) {
                        application.userInfoData = result.data;
                        Intent intent3 = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        //登录时，跳转界面 未登录，编辑个人信息之后，如果标示为未绑定社区，则直接跳转到 选择社区页面
                        if (StringUtils.isNull(application.getCommunityId())) {
                            goFinish(GET_COM_INFO);  //3
                        } else if(StringUtils.isNull(application.getTel())) {
							intent3.putExtra("type", "setPhone");
							gotoActivity(intent3, false, false);
						} else {
                            goFinish(RESULT_OK);
                        }
                    } else
                        Logger.d(result.getMsg());
                }
            });

			//获取所绑定社区的基本信息
			if (!StringUtils.isNull(application.getCommunityId())) {
				GetCommunityInfoReq request = new GetCommunityInfoReq();
				mDataBusiness.getCommunityInfo(this.handler, GET_COM_INFO, request);
			}
		} else {
			this.checkLoginResult(result);
		}
	}

	/**
	 * 保存登录信息
	 */
	private void saveLoginData(LoginResult.LoginResultData result) {
		// Copies identity and token into the application object and shared preferences and marks
		// the session logged in for automatic login.
		String uid = result.getInfo().getUid();
		String uname = result.getInfo().get_username();
		String tel =  result.getInfo().getTel();

		this.application.setTel(tel);
		this.application.setUid(uid);
		this.application.setUserName(uname);
		this.application.setLogin(true);
		this.application.setUserPwd(userPwd);
		this.application.setAuthTokenKey(result.getToken().getKey());
		this.application.setAuthTokenSecret(result.getToken().getSecret());

		sharedPrefUtil.saveUserInfo(uid, uname, userPwd, result.getToken().getKey(), result.getToken().getSecret());


		//自动登录
		sharedPrefUtil.setLogin(true);
	}

	private void saveCommunityInfo(GetCommunityInfoResp result) {

		// The same reply is written three ways: the AP record with the numeric id, the general
		// record with the id as text plus room_format, and the coordinates on their own.
		communityManager.saveCommnuityApInfo(result.data.id, result.data.name, result.data.tel,
				result.data.type, result.data.address);
        communityManager.saveCommunityInfo(String.valueOf(result.data.id), result.data.name,
                result.data.tel, result.data.room_format, result.data.type, result.data.address);
        communityManager.saveCommunityCoordinateXY(result.data.coordinate_x, result.data.coordinate_y);
    }


	/**
	 * 检查登录信息
	 */
	private boolean checkLoginInfo() {
		String userName = userNameView.getText().toString().trim();
		String userPwd = userPwdView.getText().toString().trim();
		// Checks run in order and only the first failure is toasted: name, then password, then the
		// agreement box.
		if (userName == null || userName.equals("")) {
			this.showToast(this, "请输入账号");
		} else if (userPwd == null || userPwd.equals("")) {
			this.showToast(this, "请输入密码");
		} else if (!loginChecked.isChecked()) {
			this.showToast(this, "请遵守e社区政策");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查登录返回结果
	 */
	private boolean checkLoginResult(LoginResult result) {
		// Shows the server message on failure; the return value is true either way.
		if (!result.isSuccess()) {
			this.showToast(this, result.getMsg());
		}
		return true;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every activity result, whatever its request code, is passed straight to mTencent.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 点击后打开协议文档
	 **/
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
			textpaint.setColor(getResources().getColor(R.color.blue3));
			if (shouldHilightWord) {
				textpaint.bgColor = Color.GRAY;
				textpaint.setARGB(255, 255, 255, 255);
			}
			textpaint.bgColor = 0;
			textpaint.setUnderlineText(true);
		}

		/**
		 * Reapplies the draw state to the paint kept from the last updateDrawState and invalidates
		 * the widget so it redraws; textpaint stays null until the span has been drawn once.
		 */
		public void changeSpanBgColor(View widget) {
			this.updateDrawState(textpaint);
			// 强制更新
			widget.invalidate();

		}

		@Override
		public void onClick(View widget) {
			changeSpanBgColor(widget);

			Intent it = new Intent(LoginActivity.this, DocActivity.class);
			it.putExtra("id", this.type);
			startActivity(it);
		}
	}

}
