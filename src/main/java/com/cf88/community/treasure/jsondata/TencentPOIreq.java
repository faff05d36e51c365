/*
 * Parameters for a Tencent map point-of-interest search. Keyword, boundary and filter stay null
 * until set, while sort order, paging, key and output format start with defaults. Each field has a
 * plain getter and setter, so callers change only what differs from those defaults.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseRequest;

public class TencentPOIreq extends BaseRequest {

	public String keyword;
	public String boundary;
	public String filter;
	/**
	 * Sorts on _distance in descending order, the same field name each TencentPOIrsp result
	 * carries.
	 */
	public String orderby = "_distance desc";
	public int page_size = 10;
	/**
	 * Paging counts from 1, not 0.
	 */
	public int page_index = 1;
	public String key = "YOUR_TENCENT_MAP_KEY";
	public String output = "json";

	/**
	 * Replaces the inherited community_id on every new instance, before any setter runs.
	 */
	public TencentPOIreq() {
		community_id = "";
	}

	public String getKeyword() {
		return keyword;
	}

	public String getBoundary() {
		return boundary;
	}

	public String getFilter() {
		return filter;
	}

	public String getOrderby() {
		return orderby;
	}

	public int getPage_size() {
		return page_size;
	}

	public int getPage_index() {
		return page_index;
	}

	public String getKey() {
		return key;
	}

	public String getOutput() {
		return output;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setPage_index(int page_index) {
		this.page_index = page_index;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOutput(String output) {
		this.output = output;
	}

}
