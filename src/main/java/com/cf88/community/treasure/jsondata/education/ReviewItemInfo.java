/*
 * Gson model of a single review: author name, text, creation time and a like or unlike verdict,
 * all strings, with no response envelope of its own.
 */
package com.cf88.community.treasure.jsondata.education;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一条评价；act 为 "like"（好评）或 "unlike"（差评）
 */
public class ReviewItemInfo implements Serializable {
	@Expose
	private String id;
	@Expose
	private String username;
	@Expose
	private String content;
	@Expose
	private String created;
	@Expose
	private String act;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getAct() {
		return act;
	}
}
