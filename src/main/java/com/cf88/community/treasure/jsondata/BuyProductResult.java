/*
 * Gson response model for buying a product; data is the plain DataBaseRes base with no extra
 * fields.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BuyProductResult extends BaseResponse implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java serialization compatible while the class changes
	 * compatibly.
	 */
	private static final long serialVersionUID = -9188527406029536384L;
	@Expose private DataBaseRes data;
	public DataBaseRes getData() {
		return data;
	}
	public void setData(DataBaseRes data) {
		this.data = data;
	}
	
}
