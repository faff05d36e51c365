package com.cf88.community.treasure.data;

/**
 * One card in a verify list. Every field, counts and flags included, is a String.
 */
public class VerifyListItem {
	public String city;
	public String content;
	public String created;
	/** 卡片的URL Deeplink地址 */
	public String dp_url;
	public String icon_url;
	/** 卡片ID */
	public String id;
	/** 列表图片 */
	public String  img;
	/** 卡片描述 */
	public String  intro;
	/** 是否可以团购 */
	public String  is_groupon;
	/** 是否已报名 */
	public String is_verify;
	/** 报名人数 */
	public String num_join;
	/** 点赞数 */
	public String num_like; 
	/** 查看数 */
	public String num_visit;
	/** 排序索引 */
	public String sort;
	/** 状态 */
	public String state;
	public String tid;
	/** 卡片标题 */
	public String title;
	/** 卡片分类 ID */
	public String type;
	public String updated;
}
