/*
 * Persists user session and selected-community details in two private SharedPreferences files,
 * "userInfo" and "communityInfo", and opens them again on every call. Save methods write several
 * keys through one Editor and commit synchronously. User-side savers drop commit's result, while
 * community-side savers return it. Getters read single keys and fall back to "" for strings and
 * false for flags, so a value never saved reads the same as one set to an empty string. No
 * in-memory state is shared beyond the Context, so call order matters only through what was last
 * committed to each file.
 */
package com.cf88.community.treasure.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefUtil {

	/**
	 * Every method uses this to open the preference files, so it must be non-null before any save
	 * or get call.
	 */
	Context context;

	public SharedPrefUtil(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Name of the file holding the user id, name, token pair, login flag and install flag.
	 */
	private final String userPref = "userInfo";
	// ==================== user info Start ======================
	private final String userPrefId = "userId";
	private final String userPrefName = "userName";
	private final String userPrefPwd = "userPwd";

	private final String userPrefTokenKey = "userTokenKey";
	private final String userPrefTokenSecret = "userTokenSecret";

	/**
	 * Keys for the two boolean flags, stored alongside the user strings in the same file.
	 */
	private final String ifFirstInstall = "ifInstall";
	private final String ifLogin = "ifLogin";
	
	/**
	 * Writes uid, userName, key and secret in one commit, replacing earlier values. A null
	 * argument removes that key, which later reads back as "".
	 */
	public void saveUserInfo(String uid, String userName, String pwd,
			String key, String secret) {
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		Editor editor = shareUserInfo.edit();
		editor.putString(userPrefId, uid);
		editor.putString(userPrefName, userName);
		editor.putString(userPrefTokenKey, key);
		editor.putString(userPrefTokenSecret, secret);
		// commit writes to disk synchronously, but its boolean result is discarded, so callers
		// cannot tell whether the write succeeded.
		editor.commit();
	}
	
	public void setLogin(boolean flag){
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		Editor editor = shareUserInfo.edit();
		// Stored separately from the token pair, so clearing the tokens does not reset this flag,
		// and callers set it themselves.
		editor.putBoolean(ifLogin, flag);
		editor.commit();
	}
	
	/**
	 * Blanks only the token key and secret to "". The user id, name and both flags keep their
	 * values, and getUserTokenKey then returns "", the same as on a fresh install.
	 */
	public void clearUserInfo(){
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		Editor editor = shareUserInfo.edit();
		editor.putString(userPrefTokenKey, "");
		editor.putString(userPrefTokenSecret, "");
		editor.commit();
	}
	
	public boolean getLogin(){
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		// Reads false until setLogin has been called.
		return shareUserInfo.getBoolean(ifLogin, false);
	}
	
	public String getUserId() {
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		// Returns "" when no id was saved or when saveUserInfo received a null uid.
		String uid = shareUserInfo.getString(userPrefId, "");
		Logger.d("userId:" + uid);
		return uid;
	}

	public String getUserName() {
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		String userName = shareUserInfo.getString(userPrefName, "");
		Logger.d("userName:" + userName);
		return userName;
	}

	public String getUserTokenKey() {
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		String tokenKey = shareUserInfo.getString(userPrefTokenKey, "");
		// Logs a fixed message rather than the token value itself.
		Logger.d("userTokenKey loaded");
		return tokenKey;
	}

	public String getUserTokenSecret() {
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		String tokenSecret = shareUserInfo.getString(userPrefTokenSecret, "");
		Logger.d("userTokenSecret loaded");
		return tokenSecret;
	}

	/**
	 * Sets the install flag in the userInfo file. getInstallInfo reads false until this has been
	 * called with true.
	 */
	@SuppressLint("CommitPrefEdits")
	public void saveInstallInfo(boolean flag){
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		Editor editor = shareUserInfo.edit();
		editor.putBoolean(ifFirstInstall, flag);
		editor.commit();
	}
	
	public boolean getInstallInfo(){
		SharedPreferences shareUserInfo = context.getSharedPreferences(
				userPref, Context.MODE_PRIVATE);
		return  shareUserInfo.getBoolean(ifFirstInstall, false);
	}
	
	// ==================== community info Start ======================
	private final String communityPref = "communityInfo";
	/**
	 * Keys from here on live in the separate communityInfo file, so clearUserInfo leaves them
	 * intact.
	 */
	private final String communityId = "communityId";
	private final String communityName = "communityName";
	private final String communityTel = "communityTel";
	private final String communityRoomFormat = "communityRoomFormat";
	private final String communityType = "communityType";
	private final String communityAddress = "communityAddress";
	private final String cityName = "cityName";

	/**
	 * Coordinates are kept as strings exactly as passed, with no numeric parsing or range check.
	 */
	private final String coordinate_x = "coordinate_x";
	private final String coordinate_y = "coordinate_y";
	
	
	
	/**
	 * 用来保存选择小区时候的坐标
	 */
	public boolean saveCommunityCoordinate(String cor_x,String cor_y){
		// Both coordinates go into one commit, so this method never leaves a new x paired with an
		// old y. Returns commit's success flag.
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		Editor editor = shareCommunityInfo.edit();
		editor.putString(coordinate_x, cor_x);
		editor.putString(coordinate_y, cor_y);
		return editor.commit();
	}
	
	
	/**
	 * 取坐标x
	 */
	public String getCommunityCoordinateX() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		// Returns "" when no coordinate was saved, and callers must handle that before parsing.
		String cor_x = shareCommunityInfo.getString(coordinate_x, "");
		return cor_x;
		
	}
	/**
	 * 取坐标y
	 */
	public String getCommunityCoordinateY() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		String cor_y = shareCommunityInfo.getString(coordinate_y, "");
		return cor_y;
		
	}
	
	
	
	
	/**
	 * Overwrites every community key except the city name and coordinates, then returns true when
	 * the commit succeeded.
	 */
	public boolean saveCommunityInfo(String id, String name, String tel,
			String roomFormat, String type, String address) {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		Editor editor = shareCommunityInfo.edit();
		editor.putString(communityId, id);
		editor.putString(communityName, name);
		editor.putString(communityTel, tel);
		editor.putString(communityRoomFormat, roomFormat);
		editor.putString(communityType, type);
		editor.putString(communityAddress, address);
		return editor.commit();
	}

	/**
	 * 保存小区信息
	 */
	public boolean saveCommunityInfo(String id, String name, String type,
			String address) {
		// Leaves tel and roomFormat as they were. For example, if community A is saved with tel
		// "123" through the six-argument form and community B through this one, getCommunityTel
		// still returns "123".
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		Editor editor = shareCommunityInfo.edit();
		editor.putString(communityId, id);
		editor.putString(communityName, name);
		editor.putString(communityType, type);
		editor.putString(communityAddress, address);
		return editor.commit();
	}

	public String getCommunityId() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		// Returns "" when no community has been saved.
		String id = shareCommunityInfo.getString(communityId, "");
		Logger.d("communityId:" + "communityId");
		return id;
	}

	public String getCommunityName() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		String name = shareCommunityInfo.getString(communityName, "");
		Logger.d("communityName:" + "communityName");
		return name;
	}

	public String getCommunityTel() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		String tel = shareCommunityInfo.getString(communityTel, "");
		Logger.d("communityTel:" + "communityTel");
		return tel;
	}

	public String getCommunityRoomFormat() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		String roomFormat = shareCommunityInfo.getString(communityRoomFormat,
				"");
		Logger.d("communityRoomFormat:" + "communityRoomFormat");
		return roomFormat;
	}

	public String getCommunityType() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		String roomFormat = shareCommunityInfo.getString(communityType, "");
		Logger.d("communityType:" + "communityType");
		return roomFormat;
	}

	public String getCityName() {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		// The city name shares the communityInfo file, but only saveCityInfo writes it, never the
		// community savers.
		String name = shareCommunityInfo.getString(cityName, "");
		Logger.d("cityName:" + "cityName");
		return name;
	}

	public boolean saveCityInfo(String name) {
		SharedPreferences shareCommunityInfo = context
				.getSharedPreferences(communityPref, Context.MODE_PRIVATE);
		Editor editor = shareCommunityInfo.edit();
		// Overwrites the city alone, and the other community keys are untouched.
		editor.putString(cityName, name);
		return editor.commit();
	}

}
