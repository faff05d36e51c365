package com.cf88.community.core;

/**
 * 服务器地址等配置
 */
public class Config {

	/**
	 * 接口和网页的服务器地址，以“/”结尾。取系统属性 community.server，没有时指向本机。
	 * 不是 final：NavigationTestActivity 会改写它。
	 */
	public static String SERVER_GET = System.getProperty("community.server", "http://127.0.0.1:18080/");

	/** 是否输出日志（Logger.IFLOG 的初值） */
	public static final boolean IS_DEBUG = false;

	/** 邀请/下载页，分享、二维码和短信都在后面加 "?invite=推荐码" */
	public static final String WX_URL = SERVER_GET + "h5/invite";

	/** 邀请短信内容，以邀请页地址结尾，调用处可再加 "?invite=推荐码" */
	public static final String SEND_SMS_CONTENT = "智慧创造美好生活，邀请你和邻居们一起来用：" + WX_URL;

	/** 众筹项目分享页 */
	public static final String ZC_H5_URL = SERVER_GET + "h5/crowdfunding";

	/** 官方微博（与 MyWbActivity 打开的页面相同） */
	public static final String MY_WB_URL = "http://weibo.com/u/1000000000?topnav=1&wvr=6";
}
