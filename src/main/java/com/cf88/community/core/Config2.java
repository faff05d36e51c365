package com.cf88.community.core;

/**
 * 分享用的文字
 */
public class Config2 {

	/** 邀请短信内容，以邀请页地址结尾，调用处可再加 "?invite=推荐码" */
	public static final String SEND_SMS_CONTENT = "智慧创造美好生活，邀请你和邻居们一起来用：" + Config.WX_URL;
}
