/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sharing is not rebuilt.
 * Text content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
