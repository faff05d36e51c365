/*
 * Pulls the resultStatus value out of the string returned by the Alipay payment call; a missing
 * key or null input leaves resultStatus null.
 */
package com.cf88.community.moneyjar.bean;

/**
 * 支付宝 PayTask.pay 的返回串，形如 resultStatus={9000};memo={...};result={...}
 * resultStatus："9000" 支付成功，"8000" 等待确认，其它为失败或取消
 */
public class AlipayResult {

	public String resultStatus;

	public AlipayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/**
	 * 取 key={...} 中的值；值在下一个 ";xxx={" 之前的 "}" 处结束，最后一项到串尾的 "}"
	 */
	private static String getValue(String content, String key) {
		if (content == null) {
			return null;
		}
		String prefix = key + "={";
		// A key that is not at the start must follow ";", so text that merely ends with the key
		// name inside another key is not matched.
		int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = content.indexOf(prefix, start) + prefix.length();
		// Example: "resultStatus={9000};memo={}" gives start 14 and end 18, so the value is
		// "9000".
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf('}');
		}
		if (end < start) {
			return null;
		}
		return content.substring(start, end);
	}
}
