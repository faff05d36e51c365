/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sharing is not rebuilt.
 * Web page content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
