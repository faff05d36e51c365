/*
 * Pages the messages of the item with this id, starting at offset.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 获取留言列表
 */
public class GetCfReplyReq extends BaseRequest{
	public String id;
	public int offset;
}
