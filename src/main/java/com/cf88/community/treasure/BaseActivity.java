/*
 * A base screen that the app's other screens extend. onCreate builds shared helpers: the
 * application object, data layer, user and community managers, shared prefs, image fetcher and
 * package info. The setContentView override then binds the title bar views that setTitle,
 * setBackText and setRightText write to. It also offers login- and verification-gated navigation,
 * custom toasts and dialogs, location client setup, paging for an XListView, a QQ login flow and
 * an Alipay query and pay flow. Network results come back as messages on handler and go to
 * handleMsg, which subclasses override; the payment result goes to aliHandler instead.
 */
package com.cf88.community.treasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;
import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardeza.community.R;
import com.cf88.community.core.CommunityManager;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.core.DataProvider;
import com.cf88.community.core.UserManage;
import com.cf88.community.moneyjar.bean.UserInfo;
import com.cf88.community.treasure.inter.IfdoInterface;
import com.cf88.community.treasure.jsondata.GetQueryInfo;
import com.cf88.community.treasure.request.GetAlipayQueryReq;
import com.cf88.community.treasure.request.QqLoginReq;
import com.cf88.community.treasure.user.CommonSuccessActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.user.NameAuthActivity;
import com.cf88.community.treasure.user.SearchRoomActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.ServiceHelper;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.util.UcenterUtil;
import com.cf88.community.treasure.widget.HandyTextView;
import com.cf88.community.treasure.widget.XListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener,BDLocationListener{

	public static final String TAG = BaseActivity.class.getName();
	public static final String KEY_BACK_TEXT = "key_backText";
	public static final String KEY_TITLE = "key_title";
	
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	
	protected View anim_view;

	/**
	 * page holds the total page count that getPage derives from size, the total item count a
	 * subclass stores after loading a list.
	 */
	public int page;
	public int size;
	public int offset;
	public MyApplication application;
	public SharedPrefUtil sharedPrefUtil;
	
	public IWXAPI iwxapi;
	public Tencent mTencent;
	
	public DataBusiness mDataBusiness;
	public DataProvider mDataProvider;
	
	public TextView txtTopBack;
	public TextView txtTitle;
	public TextView txtRight;
	public View viewRight;
	public TextView rightBtn;
	public TextView titleView;
	public View titleLayout;
	public XListView xListView;
	
	/**
	 * Built in a field initializer, so it is tied to the thread that constructs the activity.
	 * Every message is forwarded to handleMsg, which is empty here, so a subclass overrides
	 * handleMsg to receive the QQ_LOGIN and GET_QUERY replies from mDataBusiness.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};
	/**
	 * The what codes passed to mDataBusiness, so a handleMsg override can tell the QQ login reply
	 * from the payment query reply.
	 */
	private final int QQ_LOGIN = 0x99;
	private final int GET_QUERY = 0x98;
	
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	
	//包管理操作管理类
	public PackageManager packageManager;
	public PackageInfo packInfo;

	/**
	 * Read at the start of onCreate. A subclass that wants no enter animation must set it false
	 * before super.onCreate runs, for example in its own field initializer.
	 */
	public boolean ifShowInanim = true;
	public void handleMsg(Message msg){
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(ifShowInanim)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		initData();
		application = (MyApplication) getApplicationContext();
		mDataBusiness = DataBusiness.getInstance(this);
		mDataProvider = new DataProvider(this);
		
		try {
			packageManager = getPackageManager();
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void gotoActivity(BaseActivity currentA,Class goA){
		Intent intent = new Intent();
		intent.setClass(currentA, goA);
		currentA.startActivity(intent);
	}
	
	public void gotoActivity(Class goA){
		Intent intent = new Intent();
		intent.setClass(this, goA);
		startActivity(intent);
	}
	
	/**
	 * -2 is LayoutParams.WRAP_CONTENT, so both views get a 120dp width and wrap their height; one
	 * params object is shared by the two views. setContentView must have run first so txtTopBack
	 * and viewRight are bound.
	 */
	public void setRightLongLenth(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDpSize(120), -2);
		txtTopBack.setLayoutParams(params);
		viewRight.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	/****************** 定位相关 ****************************/
	/***** 初始化locationClient  **/
	public void initLocationInfo() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
	}
	/**
	 * Only configures the client: high-accuracy mode, gcj02 coordinates, a 10000 ms scan interval
	 * and address lookup. Nothing here starts the client.
	 */
	public void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("gcj02");//设置返回的坐标类型为gcj02
        int span=10000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为10000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
	/**
	 * Setting the field to null makes repeat calls a no-op. Reuse after this needs
	 * initLocationInfo again.
	 */
	public void destroyLocation() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
	/**
	 * Without ifNeedLogin the intent starts directly. A signed-out user is sent to LoginActivity
	 * instead, and the given intent is not started. A signed-in user with ifNeedAuth and
	 * verify_type other than "2" is sent to NameAuthActivity. For example, with login and auth
	 * both required and verify_type "1", only NameAuthActivity opens.
	 */
	public void gotoActivity(Intent intent,boolean ifNeedLogin ,boolean ifNeedAuth){
		if(ifNeedLogin){
			if(application.isLogin){
				if(ifNeedAuth && !application.userInfoData.userInfo.verify_type.equals("2")){
					Intent i= new Intent();
					i.setClass(this, NameAuthActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}else{
					startActivity(intent);
				}	
			}else{
				Logger.e_m("-------------loginAcfragment="+this);
				Intent i= new Intent();
				i.setClass(this, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}else{
			 startActivity(intent);
		}
	}
	/**
	 * Same gate as the three-flag overload, with a room-binding check added after the verification
	 * check. A verified user with ifNeedRoomAuth whose bound-rooms string StringUtils treats as
	 * null gets a dialog whose confirm opens SearchRoomActivity. The intent is never started in
	 * that case.
	 */
	public void gotoActivity(Intent intent,boolean ifNeedLogin ,boolean ifNeedAuth,boolean ifNeedRoomAuth){
		if(ifNeedLogin){
			if(application.isLogin){
				UserInfo userInfo = application.getUserInfoData().userInfo;
				if(ifNeedAuth && !userInfo.getVerify_type().equals("2")){
					Intent i= new Intent();
					i.setClass(this, NameAuthActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}else if(ifNeedRoomAuth && StringUtils.isNull(userInfo.getBindRooms())){
					showIfdoDialogCb("您未绑定物业，无法使用此功能", new IfdoInterface() {
						
						@Override
						public void doConfirm() {
							gotoActivity(SearchRoomActivity.class);
						}
						
						@Override
						public void doCancel() {
							dismissIfdoDialog();
						}
					});
					// ifdoConfirm is only assigned inside showIfdoDialogCb, so this label change
					// has to come after that call.
					ifdoConfirm.setText("现在绑定");
				}else{
					startActivity(intent);
				}	
			}else{
				gotoLogin();
			}
		}else{
			 startActivity(intent);
		}
	}
	
	public void gotoLogin(){
		Intent i= new Intent();
		Logger.e_m("-------------loginAcfragment="+this);
		i.setClass(this, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	/**
	 * Ends the screen with the reverse of the push_left animations used in onCreate, the same as
	 * the hardware back key below.
	 */
	public void onBack(View v) {
		finish();
		overridePendingTransition(R.anim.push_main_in, R.anim.push_right_out);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_main_in, R.anim.push_right_out);
	}

	
	/**
	 * Empty hooks for view clicks; a subclass overrides the ones its layout uses.
	 */
	public void onRightDone(View v){
		
	}
	public void addPic(View v){
		
	}
	public void addExpre(View v){
		
	}
	
	public void addAdd(View v){
		
	}
	
	/**
	 * Both overloads build the same custom toast from common_toast with the text placed in
	 * toast_text. The context argument is not read; this activity is used instead.
	 */
	public synchronized void showToast(Context context,String toastString ){
		View view = LayoutInflater.from(this).inflate(R.layout.common_toast, null);
		HandyTextView mHandyTextToast = (HandyTextView) view.findViewById(R.id.toast_text);
		mHandyTextToast.setText(toastString);
		
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	public synchronized void showToast(String toastString ){
		View view = LayoutInflater.from(this).inflate(R.layout.common_toast, null);
		HandyTextView mHandyTextToast = (HandyTextView) view.findViewById(R.id.toast_text);
		mHandyTextToast.setText(toastString);
		
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	public String getResString(int resId){
		return getResources().getString(resId);
	}
	public Drawable getResDrawable(int resId){
		return getResources().getDrawable(resId);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Only the int overload is overridden. It looks up the title bar views after the layout is
	 * set; a layout without those ids leaves the fields null, and the setters below would then
	 * fail.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		titleLayout = findViewById(R.id.viewTitleLayout);
		txtTopBack = (TextView) findViewById(R.id.menu_last_view);
		txtTitle = (TextView) findViewById(R.id.menu_title);
		txtRight = (TextView) findViewById(R.id.menu_right_btn);
		viewRight = findViewById(R.id.menu_right_layout);
	}
	
	public void setBackText(String backText){
		txtTopBack.setText(backText);
	}
	
	/**
	 * This overloads Activity.setTitle(CharSequence) rather than overriding it. A call with a
	 * String argument resolves here and changes the title bar text view, not the window title.
	 */
	public void setTitle(String title){
		txtTitle.setText(title);
	}
	
	public void setRightText(String rightText){
		txtRight.setText(rightText);
	}
	
	/******dpt size*/
	public int getDpSize(int size){
		return (int) (size * getResources().getDisplayMetrics().density);
	}
	
	/****get WIndows width***/
	public int getWindowWidth(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	/****get WIndows hight***/
	public int getWindowHight(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
	
    public ImageFetcher mFetcher;
	protected ServiceHelper serviceHelper;
	/**
	 * Called from onCreate. mHandler is created here on the creating thread, and stopRefresh posts
	 * to it.
	 */
	private void initData() {
		userManage = new UserManage(this);
		communityManager = new CommunityManager(this);
		sharedPrefUtil = new SharedPrefUtil(this);
		mFetcher = SharedImageFetcher.getSharedFetcher(this);
		serviceHelper = ServiceHelper.getHelper();
		mHandler = new Handler();
		
		mUcenterUtil = new UcenterUtil();
	}
	/**
	 * Returns false when userManage is null, which is the case before onCreate has run initData.
	 */
	public boolean checkLogin(){
		boolean isLogin = false;
		if (userManage != null) {
			isLogin = userManage.isLogin();
		}
		return isLogin;
	}
	
	/******图片相关*/
	/**
	 * 
	 * @param activity
	 * @param txtView
	 * @param drawId
	 * @param position: 0 left 1 top 2 right 3 bottom
	 */
	public void setTextViewDrawable(Activity activity,TextView txtView,int drawId, int position){
		Drawable drawable = activity.getResources().getDrawable(drawId);
		//这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		switch (position) {
		case LEFT:
			txtView.setCompoundDrawables(drawable, null, null, null);  //设置左图标
			break;
		case TOP:	
			txtView.setCompoundDrawables(null, drawable, null, null);  //设置上图标
		break;
		case RIGHT:
			txtView.setCompoundDrawables(null, null, drawable, null);  //设置右图标	
		break;
		case BOTTOM:
			txtView.setCompoundDrawables(null, null, null, drawable);  //设置底图标
		break;
		default:
			break;
		} 
	}
	
	public UserManage userManage;
	public CommunityManager communityManager;
	public String title;
	public Handler mHandler;
	/********itemline*/
	public final int line_deep = 0;
	public final int line_light = 1;
	
	public UcenterUtil mUcenterUtil;
	
	/**
	 * 追加管理员操作参数
	 * @param tUrl
	 * @return
	 */
	public StringBuffer addAdmin(StringBuffer tUrl){
		tUrl.append("&isadmin=1").append("&admin_uid="+application.getUid());
		return tUrl;
	}
	
	/**
	 * 确认手机号
	 *
	 */
	public boolean checkPhoneNo(String phoneNo){
		boolean flag = false;
		if(phoneNo!=null && !phoneNo.equals("")){
			if(StringUtils.isMobileNO(phoneNo)){
				flag = true;
			}else{
				showToast(this, "请输入正确的手机号");
			}
		}else{
			showToast(this, "请输入手机号");
		}
		return flag;
	}
	
	/**
	 * 打电话
	 *
	 */
	public void goToPhone(String phoneNum){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The smsto URI picks the recipient, and the sms_body extra fills in the message text for the
	 * user to send.
	 */
	public void sendSms(String phoneNo,String content){
		Uri uri = Uri.parse("smsto:"+phoneNo);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", content);
		startActivity(it);
	}
	
	
	
	/**
	 * Default positive-button action for showDialog. An override that replaces it must dismiss the
	 * dialog itself.
	 */
	public void onDialogConfirm(DialogInterface dialog){
		dialog.dismiss();
	}
	
	public void onDialogCancel(){
		
	}
	
	/**
	 * Confirm goes through onDialogConfirm, which by default dismisses the dialog. Cancel always
	 * dismisses first and then calls onDialogCancel.
	 */
	protected void showDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setTitle(getResString(R.string.notice));
		builder.setPositiveButton(getResString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onDialogConfirm(dialog);
			}
		});

		builder.setNegativeButton(getResString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onDialogCancel();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * The two target classes travel as Serializable extras under "action" and "action2", next to
	 * their button labels do_info and do_info2.
	 */
	public void goToSuccess(String title,String info,String do_info,Class goClass,String do_info2,Class goClass2){
		Intent intent = new Intent(this, CommonSuccessActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("info", info);
		intent.putExtra("do_info", do_info);
		intent.putExtra("action", goClass);
		intent.putExtra("do_info2", do_info2);
		intent.putExtra("action2", goClass2);
		startActivity(intent);
	}
	
	/**
	 * 添加空内容头布局
	 * @param listView
	 * @param text
	 */
	public void addNodataHead(ListView listView , String text){
		String[] text_table = {"content"};
		int[] text_table_name = {R.id.no_data_view};
		List<Map<String, String>> map_list1 = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", text);
		map_list1.add(map);
		SimpleAdapter adapter_month = new SimpleAdapter(getApplicationContext(), map_list1, R.layout.no_data_layout, text_table, text_table_name);
		listView.setAdapter(adapter_month);
	}
	
	/**
	 * 清除头部view
	 * @param listView
	 */
	public void clearNodataHead(ListView listView){
		View headView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, null);
		listView.removeHeaderView(headView);
		listView.setAdapter(null);
	}
	/********************************************分享相关*******************************************************************/
	/**
	 * 注册至微信
	 */
	public void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		iwxapi.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * Must run before doQQlogin, which calls mTencent.isSessionValid.
	 */
	public void regToQQ() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}
	
	/**
	 * text 设置左边的
	 * @param v
	 * @param height
	 */
	public void changeLeftDrawable(TextView v,int height){
		Drawable []d = v.getCompoundDrawables();
		if(d[0] != null){
			d[0].setBounds(0, 0, (int) (height * getResources().getDisplayMetrics().density), 
					(int) (height * getResources().getDisplayMetrics().density));
    		v.setCompoundDrawables(d[0], d[1], d[2], d[3]);
		}
	}
	
	/**
	 * get res layout 
	 * @param resId
	 * @return
	 */
	public View getLayoutView(int resId){
		return LayoutInflater.from(this).inflate(resId, null);
	}

	@SuppressLint("ResourceAsColor")
	public View addViewLine(int height,int position){
		View view  = LayoutInflater.from(this).inflate(R.layout.view_line_conmmon, null);
		View line_view = view.findViewById(R.id.view_line_common_view);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getDpSize(height));
		line_view.setLayoutParams(params);
		
		switch (position) {
		case line_deep:
			line_view.setBackgroundColor(getResources().getColor(R.color.bg_line1));
			break;
		case line_light:
			line_view.setBackgroundColor(getResources().getColor(R.color.bg_line2));
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * Each show call replaces these references, so they always point at the latest dialog of that
	 * kind.
	 */
	public Dialog ifDoDialog;//是否操作
	public TextView ifdoConfirm;
	public TextView ifdoCancel;
	/**
	 * Both buttons use this activity as their listener, so a subclass's onClick must compare the
	 * clicked view with ifdoConfirm and ifdoCancel.
	 */
	public void showIfdoDialog(String doInfo){
		ifDoDialog = new Dialog(this, R.style.MyDialog);
		ifDoDialog.setContentView(R.layout.if_do_dialog);
		TextView textView_do_info = (TextView) ifDoDialog.findViewById(R.id.textView_do_info);
		textView_do_info.setText(doInfo);
		
		ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
		ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
		ifdoConfirm.setOnClickListener(this);
		ifdoCancel.setOnClickListener(this);		ifDoDialog.show();	}
	/**
	 * Clicks go to the callback instead of onClick. Neither button closes the dialog by itself;
	 * the callback must call dismissIfdoDialog, as doCancel in gotoActivity does.
	 */
	public void showIfdoDialogCb(String doInfo,final IfdoInterface ifdoInterface){
		ifDoDialog = new Dialog(this, R.style.MyDialog);
		ifDoDialog.setContentView(R.layout.if_do_dialog);
		TextView textView_do_info = (TextView) ifDoDialog.findViewById(R.id.textView_do_info);
		textView_do_info.setText(doInfo);
		
		ifdoConfirm = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_confirm);
		ifdoCancel = (TextView) ifDoDialog.findViewById(R.id.input_ifdo_cancel);
		ifdoConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ifdoInterface.doConfirm();
				
			}
		});
		ifdoCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ifdoInterface.doCancel();
				
			}
		});
		ifDoDialog.show();
	}
	/**
	 * ifDoDialog is only assigned by the show methods, so one of them must have run before this
	 * call.
	 */
	public void dismissIfdoDialog(){		if(ifDoDialog.isShowing())			ifDoDialog.dismiss();	}
	
	public Dialog inputTransDialog;//交易密码
	public TextView setTransConfirm;
	public TextView setTransCancel;
	public EditText inputTransView;
	/**
	 * Buttons route to onClick, and the password field takes focus once the dialog is shown.
	 */
	public void showTransPwdDialog(){
		inputTransDialog = new Dialog(this, R.style.MyDialog);
		inputTransDialog.setContentView(R.layout.set_transpwd_dialog);
		
		inputTransView = (EditText) inputTransDialog.findViewById(R.id.input_transpwd_et);
		setTransConfirm = (TextView) inputTransDialog.findViewById(R.id.input_transpwd_confirm);
		setTransCancel = (TextView) inputTransDialog.findViewById(R.id.input_transpwd_cancel);
		setTransConfirm.setOnClickListener(this);
		setTransCancel.setOnClickListener(this);
		
		inputTransDialog.show();
		inputTransView.requestFocus();
	}
	
	public EditText inputEditView;
	public TextView setEditConfirm;
	public TextView setEditCancel;
	public TextView editTitle;
	public Dialog editDialog;
	/**
	 * title goes to the dialog heading, and editInfo becomes the field's hint, not its text. The
	 * field and buttons use the input_transpwd ids inside set_edit_dialog.
	 */
	public void showEditDialog(String title, String editInfo){
		editDialog = new Dialog(this, R.style.MyDialog);
		editDialog.setContentView(R.layout.set_edit_dialog);
		
		editTitle = (TextView) editDialog.findViewById(R.id.textView_title);
		inputEditView = (EditText) editDialog.findViewById(R.id.input_transpwd_et);
		setEditConfirm = (TextView) editDialog.findViewById(R.id.input_transpwd_confirm);
		setEditCancel = (TextView) editDialog.findViewById(R.id.input_transpwd_cancel);
		setEditConfirm.setOnClickListener(this);
		setEditCancel.setOnClickListener(this);
		
		editTitle.setText(title);
		inputEditView.setHint(editInfo);
		
		editDialog.show();
		inputEditView.requestFocus();
	}
	
	/**
	 * Requires an earlier showTransPwdDialog, since inputTransDialog is only assigned there.
	 */
	public void dismissInputTransDialog(){
		if(inputTransDialog.isShowing()){
			inputTransDialog.dismiss();
		}
	}
	
	/**
	 * 显示大图dialog
	 */
	public Dialog showPicDialog;
	/**
	 * The url is handed to the shared image fetcher, which loads it into the dialog's image view.
	 */
	public void showPicDialog(String url){
		showPicDialog = new Dialog(this, R.style.ShowPicDialog);
		showPicDialog.setContentView(R.layout.showpic_layout);
		
		ImageView showPicView = (ImageView) showPicDialog.findViewById(R.id.show_pic_view);
		mFetcher.loadImage(url, showPicView);
		showPicDialog.show();
	}
	
	/**
	 * Page numbers start at 1, and getPage compares this value with page.
	 */
	public int currentPage = 1;
	/**
	 * xListView is never assigned in this class, so a subclass must set it before this runs.
	 */
	public void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");	
	}
	/**
	 * Rounds size up to pages of 10. With size 25, 25 % 10 is 5, so page is 25 / 10 + 1 = 3, and
	 * load-more stays on while currentPage is 1 or 2. With size 20, page is 2. With size 0, page
	 * is 0 and load-more is off.
	 */
	public void getPage() {
		page = size % 10 == 0 ? size / 10 : size / 10 + 1;
		if (currentPage < page) {
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}
	}

	/**
	 * Delays onLoad by 200 ms on mHandler, which initData created on the UI thread, so the list
	 * calls run there.
	 */
	public void stopRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 200);
	}
	////////////////////////////////////定位
	@Override
	public void onReceiveLocation(BDLocation location) {
		
	}

	
	////////////////////////////////////qq登陆
	public void doQQlogin() {
		//先注销
		if(application.getmTencent() != null){
			application.getmTencent().logout(getApplicationContext());
		}
		IUiListener listener = new BaseUiListener();
		if(!mTencent.isSessionValid()){
			mTencent.login(this,"get_user_info,get_simple_userinfo", listener); 
		}
	}
	
	/**
	 * onComplete saves mTencent in the application so the next doQQlogin can log it out, then
	 * treats the response as JSON. A missing access_token or openid key throws JSONException,
	 * which is printed, and no server login is sent.
	 */
	public class BaseUiListener implements IUiListener {
		protected void doComplete(JSONObject jsonObject) {
			try {
				String access_token = jsonObject.getString("access_token");
				String openid = jsonObject.getString("openid");
				doQQLoginIn(access_token, openid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public void onError(UiError uiError) {
			
		}
		@Override
		public void onCancel() {
			
		}
		@Override
		public void onComplete(Object response) {
			// 响应中含有access_token，不输出其内容
			System.out.println("response==" + (response != null ? "received" : null));
			application.setmTencent(mTencent);
			doComplete((JSONObject)response);
		}
	}
	
	
	/**
	 * Sends the QQ token, openid and the push registration id to the server; the reply reaches
	 * handleMsg with what QQ_LOGIN.
	 */
	public void doQQLoginIn(String access_token,String openid) {
		QqLoginReq qqLoginReq = new QqLoginReq();
		qqLoginReq.access_token = access_token;
		qqLoginReq.openid = openid;
		qqLoginReq.registration_id = application.getRegistration_id();
		mDataBusiness.setStyleText("正在登录...");
		mDataBusiness.doQqLogin(handler, QQ_LOGIN, qqLoginReq);
	}

	
	/**
	 * get alipay query
	 * @param sn_query
	 */
	public void getAlipayQuery(String sn_query) {
		GetAlipayQueryReq alipayQueryReq = new GetAlipayQueryReq();
		alipayQueryReq.sn = sn_query;
		alipayQueryReq.evn = "os=android,version="+ packInfo.versionName;
		mDataBusiness.getAlipayQuery(handler, GET_QUERY, alipayQueryReq);
	}
	/**
	 * The what codes used on aliHandler; doAlipay sends SDK_PAY_FLAG.
	 */
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;
	/**
	 * A subclass must assign this before doAlipay, because the pay thread posts its result here.
	 */
	public Handler aliHandler;
	/**
	 * 调用支付宝
	 * @param queryInfo
	 */
	public void doAlipay(final GetQueryInfo queryInfo) {
		String query = queryInfo.getData().getQuery();
		Logger.d("doAlipay-query=" + query);
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = query;
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(BaseActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				aliHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
