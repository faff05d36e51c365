/*
 * Plain holder for one app entry, filled through setters. The two extra maps have no setters:
 * their getters return the live maps, so entries are added through the returned map and show up in
 * later reads.
 */
package com.cf88.community.treasure.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页、全部应用中的一个功能入口：名字、本地图标 img 或网络图标 imageUrl、要打开的界面 gotoClass
 * 轻应用入口另有 url 与 cid；打开界面时 extraString、extraInt 中的值作为 Intent 参数
 */
public class FunctionAppInfo {

	private String name;
	/**
	 * A drawable resource id; it stays 0, the default, until set.
	 */
	private int img;
	/**
	 * Null until set, just like url, cid and gotoClass.
	 */
	private String imageUrl;
	private String url;
	private String cid;
	private Class<?> gotoClass;
	private Map<String, String> extraString = new HashMap<String, String>();
	private Map<String, Integer> extraInt = new HashMap<String, Integer>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public Class<?> getGotoClass() {
		return gotoClass;
	}

	public void setGotoClass(Class<?> gotoClass) {
		this.gotoClass = gotoClass;
	}

	public Map<String, String> getExtraString() {
		return extraString;
	}

	public Map<String, Integer> getExtraInt() {
		return extraInt;
	}
}
