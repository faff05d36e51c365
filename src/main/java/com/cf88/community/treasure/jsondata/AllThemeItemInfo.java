/*
 * Maps one post in the neighbourhood list. The like flag and the like count are the only fields
 * with setters, so they alone can be changed after parsing. Counts, times and flags all arrive as
 * strings.
 */
package com.cf88.community.treasure.jsondata;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 邻里帖子列表中的一条
 */
public class AllThemeItemInfo implements Serializable {
	@Expose public String id;
	@Expose public String content;
	/** 一个或多个以 "#" 连接的图片地址 */
	@Expose public String imgurl;
	@Expose public String userImage;
	@Expose public String nickName;
	@Expose public String city;
	@Expose public String type_name;
	/** 秒数（字符串） */
	@Expose public String created;
	/** 回复数、赞数、分享数都是数字字符串 */
	@Expose public String reply;
	@Expose public String like_times;
	@Expose public String share_times;
	/** "0" 未赞，"1" 已赞 */
	@Expose public String is_like;
	/** 众筹项目id，空或 "0" 表示普通帖子 */
	@Expose public String zc_id;

	public String getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getUserImage() {
		return userImage;
	}
	public String getNickName() {
		return nickName;
	}
	public String getCity() {
		return city;
	}
	public String getType_name() {
		return type_name;
	}
	public String getCreated() {
		return created;
	}
	public String getReply() {
		return reply;
	}
	public String getLike_times() {
		return like_times;
	}
	/**
	 * Takes the new count as text. A caller adding a like must parse, add and format it back, so
	 * "4" becomes "5".
	 */
	public void setLike_times(String like_times) {
		this.like_times = like_times;
	}
	public String getShare_times() {
		return share_times;
	}
	public String getIs_like() {
		return is_like;
	}
	/**
	 * Keep like_times in step when changing this flag, since the two are stored separately.
	 */
	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
	public String getZc_id() {
		return zc_id;
	}
}
