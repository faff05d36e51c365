/*
 * Describes one information item as public strings. It holds the id, title, category, tab label,
 * link url, content and resource type, the small and large pictures, the add and modify times, the
 * status and zc_id.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//咨询，资讯
public class Crowdfunding implements Serializable {
	
	@Expose
	private static final long serialVersionUID = -8341934034051307999L;
	
	@Expose
	public String id;
	
	@Expose
	public String title;
	
	
	/**
	 * 文章分类
	 */
	@Expose
	public String position;
	
	/**
	 * 页签
	 */
	@Expose
	public String label;
	

	/**
	 * 链接URL
	 */
	@Expose
	public String url;
	

	@Expose
	public String content;
	
	/**
	 * 资源分类
	 */
	@Expose
	@SerializedName("act_type")
	public String actType;
	
	/**
	 * The JSON key "pic" fills imgSrc, and act_type, add_time and modify_time map to camel-case
	 * fields the same way. pic_big keeps its JSON name.
	 */
	@Expose
	@SerializedName("pic")
	public String imgSrc;
	
	@Expose
	public String pic_big;
	

	/**
	 * add_time
	 */
	@Expose
	@SerializedName("add_time")
	public String addTime;
	
	/**
	 * Modify_time
	 */
	@Expose
	@SerializedName("modify_time")
	public String modifyTime;
	
	@Expose
	public String status;
	
	@Expose
	public String zc_id;
	
	
}
