/*
 * Holds one light-app entry as public string fields, including its created and updated values,
 * read directly by callers with no accessors or logic.
 */
package com.cf88.community.treasure.jsondata;

public class LightAppInfo {
	public String id;
	public String seq;
	public String appKey;
	public String cid;
	public String name;
	public String type;
	public String image_url;
	public String light_url;
	public String status;
	public String s_type;
	public String desc;
	public String group;
	public String has_menu;

	public String created;

	public String updated;

}
