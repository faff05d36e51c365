/*
 * Pages the participation list: offset gives the start position and count the page size.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 获取我参与的请求
 */
public class MyParticipatedReq extends BaseRequest{

	private static final long serialVersionUID = -4805961044905017750L;
	public int offset; 
	public int count;
}
