/*
 * Keeps the current community in two places: the in-memory fields of MyApplication and the
 * "communityInfo" preferences reached through SharedPrefUtil. Each save method writes to one store
 * or both. getCommunityInfo and the getters read only the preferences, so values saved only with
 * saveCommnuityApInfo are not returned by them. The MyApplication instance can be null, and then
 * the in-memory write is skipped.
 */
package com.cf88.community.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.cf88.community.user.bean.Community;

/**
 * 当前小区：saveCommnuityApInfo 写入 MyApplication（内存），
 * saveCommunityInfo / saveCommunityCoordinateXY 写入 SharedPreferences（"communityInfo"，与 SharedPrefUtil 同一文件），
 * get 方法从 SharedPreferences 读回。
 */
public class CommunityManager {

	private static final String COMMUNITY_PREF = "communityInfo";
	/**
	 * The address is read straight from the preferences under this key, not through
	 * SharedPrefUtil.
	 */
	private static final String KEY_ADDRESS = "communityAddress";

	private final Context context;
	private final SharedPrefUtil sharedPrefUtil;

	public CommunityManager(Context context) {
		// Prefers the application context so the manager does not hold an Activity, and falls back
		// to the given context when that returns null.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.sharedPrefUtil = new SharedPrefUtil(this.context);
	}

	/**
	 * Returns the context itself when it is the application, otherwise the global instance, which
	 * can be null.
	 */
	private MyApplication application() {
		if (context instanceof MyApplication) {
			return (MyApplication) context;
		}
		return MyApplication.getInstance();
	}

	/** 保存小区基本信息到 MyApplication */
	public void saveCommnuityApInfo(int id, String name, String tel, String type, String address) {
		MyApplication application = application();
		if (application == null) {
			return;
		}
		// The int id is kept as decimal text; for example, 12 becomes "12".
		application.setCommunityId(String.valueOf(id));
		application.setCommunityName(name);
		application.setCommunityTel(tel);
		application.setCommunityType(type);
		application.setCommunityAddress(address);
	}

	/** 保存小区详细信息到本地 */
	public boolean saveCommunityInfo(String id, String name, String tel, String roomFormat, String type,
			String address) {
		return sharedPrefUtil.saveCommunityInfo(id, name, tel, roomFormat, type, address);
	}

	/** 保存小区坐标到本地和 MyApplication */
	public boolean saveCommunityCoordinateXY(String cor_x, String cor_y) {
		MyApplication application = application();
		if (application != null) {
			application.setCoordinate_x(cor_x);
			application.setCoordinate_y(cor_y);
		}
		// The result reports only the preferences write; the in-memory copy is set whenever the
		// application is available.
		return sharedPrefUtil.saveCommunityCoordinate(cor_x, cor_y);
	}

	/** 本地保存的小区，未保存的字段为 "" ，id 为 0 */
	public Community getCommunityInfo() {
		Community community = new Community();
		try {
			// A missing or non-numeric id, for example "" or "abc", makes parseInt throw, and id
			// then stays 0.
			community.id = Integer.parseInt(sharedPrefUtil.getCommunityId());
		} catch (NumberFormatException e) {
			community.id = 0;
		}
		community.name = sharedPrefUtil.getCommunityName();
		community.tel = sharedPrefUtil.getCommunityTel();
		community.room_format = sharedPrefUtil.getCommunityRoomFormat();
		community.type = sharedPrefUtil.getCommunityType();
		community.address = getCommunityAddress();
		community.coordinate_x = sharedPrefUtil.getCommunityCoordinateX();
		community.coordinate_y = sharedPrefUtil.getCommunityCoordinateY();
		return community;
	}

	public String getCommunityName() {
		return sharedPrefUtil.getCommunityName();
	}

	public String getCommunityAddress() {
		SharedPreferences pref = context.getSharedPreferences(COMMUNITY_PREF, Context.MODE_PRIVATE);
		return pref.getString(KEY_ADDRESS, "");
	}

	public String getCommunityCoordinateX() {
		return sharedPrefUtil.getCommunityCoordinateX();
	}

	public String getCommunityCoordinateY() {
		return sharedPrefUtil.getCommunityCoordinateY();
	}
}
