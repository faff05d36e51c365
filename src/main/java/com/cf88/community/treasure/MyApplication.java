/*
 * Keeps process-wide session state in one Application object: login credentials and flag, the
 * chosen community and its coordinates, account totals, cached user, product, group-buy and theme
 * objects, Tencent and WeChat credentials, and the push registration id. onCreate stores the
 * instance in a static field so other code can reach it through getInstance(), then reads the
 * JPush registration id and starts JPush. Each field is public and also has a getter and setter;
 * both routes use the same storage with no synchronisation. The crash handler is not installed by
 * onCreate; init() must be called for that.
 */
package com.cf88.community.treasure;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.cf88.community.core.UnCeHandler;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.jsondata.ThemeTypesInfo;
import com.cf88.community.user.bean.Community;
import com.tencent.tauth.Tencent;

public class MyApplication extends Application {
	
	// 登陆用户名
	public String userName;
	
	// 联系电话
	public String tel;
		
	// 登陆密码
	public String userPwd;
	
	// 小区id
	public String communityId;
	
	public Community mCommunity;
	
	public String communityName;
	
	public String communityType;//小区类型

	public String communityAddress;//小区地址
	
	public String communityTel;//小区电话or物业电话
	
	public String coordinate_x;
	
	public String coordinate_y;
	
	
	public String uid;
	
	// 是否登陆了系统
	public boolean isLogin = false;
	/**
	 * Account totals start at 0.00 and stay there until setInvests/setProfits are called.
	 */
	public double invests = 0.00;
	public double profits = 0.00;
	public int doc_version = 0;
	public String doc_content = "";
	
	/**
	 * Set only from onCreate through setInstance, so it is null until the framework has created
	 * the Application.
	 */
	private static MyApplication instance;
	
	public String loginFromReq;//Login请求来自他处
	public UserInfoData userInfoData;//用户信息数据
	
	public ProductionInfo wybInfo;
	public AllGroupbuyInfo.AllGroupbuyItemInfo gbOrderItemInfo;
	public ThemeTypesInfo themeTypesInfo;
	
	public Tencent mTencent;//腾讯微博控制对象
	
	public String authTokenKey;//腾讯微博用户令牌密匙
	public String authTokenSecret;//腾讯微博用户令牌密匙
	public String authSignature;//腾讯微博认证结果
	public String tenNum;//腾讯微博用户名
	
	public String regist_key;//微信注册Appkey
	public String regist_secret;//微信注册Appsecret
	
	public String cityName;//定位城市
	
	public String registration_id;//推送注册
	
	/**
	 * Returns null if called before onCreate has run, for example from a static initialiser that
	 * runs before the Application starts.
	 */
	public static MyApplication getInstance(){
		return instance;
	}
	
	private static void setInstance(MyApplication _instance){
		instance = _instance;
	}
	
	/**
	 * Android calls this once per process, before any activity is created, so the static instance
	 * is set before activities read it.
	 */
	public void onCreate(){
		super.onCreate();
		setInstance(this);
	
		//极光推送
		registration_id = JPushInterface.getRegistrationID(this);
		System.out.println("jpush-Reg.id:"+registration_id);
		// Passing false turns JPush debug logging off; the inline note asks for logging to be off
		// in release builds.
		JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
	}
	
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getCommunityName() {
		return communityName;
	}
	
	public String getCommunityTel() {
		return communityTel;
	}
	
	public void setCommunityTel(String communityTel) {
		this.communityTel = communityTel;
	}
	
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public String getCommunityType() {
		return communityType;
	}
	public void setCommunityType(String communityType) {
		this.communityType = communityType;
	}
	public String getCommunityAddress() {
		return communityAddress;
	}
	public void setCommunityAddress(String communityAddress) {
		this.communityAddress = communityAddress;
	}

	public UserInfoData getUserInfoData() {
		return userInfoData;
	}
	public void setUserInfoData(UserInfoData userInfoData) {
		this.userInfoData = userInfoData;
	}
	
	public AllGroupbuyInfo.AllGroupbuyItemInfo getGbOrderItemInfo() {
		return gbOrderItemInfo;
	}
	
	public void setGbOrderItemInfo(AllGroupbuyInfo.AllGroupbuyItemInfo gbOrderItemInfo) {
		this.gbOrderItemInfo = gbOrderItemInfo;
	}

	public String getAuthTokenKey() {
		return authTokenKey;
	}

	public void setAuthTokenKey(String authTokenKey) {
		this.authTokenKey = authTokenKey;
	}

	public String getAuthTokenSecret() {
		return authTokenSecret;
	}

	public void setAuthTokenSecret(String authTokenSecret) {
		this.authTokenSecret = authTokenSecret;
	}

	public String getAuthSignature() {
		return authSignature;
	}

	public void setAuthSignature(String authSignature) {
		this.authSignature = authSignature;
	}

	public String getTenNum() {
		return tenNum;
	}

	public void setTenNum(String tenNum) {
		this.tenNum = tenNum;
	}

	public String getRegist_key() {
		return regist_key;
	}

	public void setRegist_key(String regist_key) {
		this.regist_key = regist_key;
	}

	public String getRegist_secret() {
		return regist_secret;
	}

	public void setRegist_secret(String regist_secret) {
		this.regist_secret = regist_secret;
	}
	/**
	 * This Community object is kept apart from the communityId and communityName strings; setting
	 * one does not update the others.
	 */
	public Community getmCommunity() {
		return mCommunity;//返回小区
	}
	public void setmCommunity(Community mmCommunity) {
		this.mCommunity = mmCommunity;
	}
	public ProductionInfo getWybInfo() {
		return wybInfo;
	}
	public void setWybInfo(ProductionInfo wybInfo) {
		this.wybInfo = wybInfo;
	}
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public ThemeTypesInfo getThemeTypesInfo() {
		return themeTypesInfo;
	}
	public void setThemeTypesInfo(ThemeTypesInfo themeTypesInfo) {
		this.themeTypesInfo = themeTypesInfo;
	}
	
	public String getRegistration_id() {
		return registration_id;
	}
	public void setRegistration_id(String registration_id) {
		this.registration_id = registration_id;
	}
	
	/**
	 * Replaces the default uncaught-exception handler for every thread in the process, so crashes
	 * anywhere go to UnCeHandler; each call installs a new handler in place of the last.
	 */
	public void init() {
		UnCeHandler catchExcep = new UnCeHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(catchExcep);
	}
	
	public Tencent getmTencent() {
		return mTencent;
	}
	public void setmTencent(Tencent mTencent) {
		this.mTencent = mTencent;
	}
	
	public String getCoordinate_x() {
		return coordinate_x;
	}
	
	public void setCoordinate_x(String coordinate_x) {
		this.coordinate_x = coordinate_x;
	}
	
	public String getCoordinate_y() {
		return coordinate_y;
	}
	
	public void setCoordinate_y(String coordinate_y) {
		this.coordinate_y = coordinate_y;
	}
	
	public String getTel() {
		return tel;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public double getInvests() {
		return invests;
	}
	public void setInvests(double invests) {
		this.invests = invests;
	}
	public double getProfits() {
		return profits;
	}
	public void setProfits(double profits) {
		this.profits = profits;
	}
	
}
