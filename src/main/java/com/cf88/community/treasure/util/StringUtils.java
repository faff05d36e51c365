/*
 * Groups stateless static helpers for text that is shown in or typed into the UI. The two money
 * formatters parse with BigDecimal so amounts avoid double rounding. Both give a fixed result for
 * blank input and return non-numeric input as given.
 */
package com.cf88.community.treasure.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、MD5、手机号校验、金额格式化
 */
public class StringUtils {

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null 或空串为 true。不去空格，调用方需要时先 trim。
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 32 位小写十六进制 MD5（UTF-8 编码），例如 "123456" 得到 "e10adc3949ba59abbe56e057f20f883e"。
	 * null 当作空串。
	 */
	public static String getMD5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte yields two hex digits, high nibble first. Masking with 0xf drops the
				// sign bits that shifting a negative byte carries along.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 金额保留两位小数（四舍五入）并按千位分组，例如 "1234.5" 得到 "1,234.50"。
	 * null 或空串得到 "0.00"，不是数字时原样返回。
	 */
	public static String getMoneyNum(String money) {
		// Blank text is checked apart from isNull so that "  " yields "0.00" instead of being
		// returned as it is by the NumberFormatException branch.
		if (isNull(money) || money.trim().length() == 0) {
			return "0.00";
		}
		try {
			// Rounding happens on the BigDecimal before formatting, so "2.345" becomes 2.35 and
			// prints "2.35".
			BigDecimal value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
			return new DecimalFormat("#,##0.00").format(value);
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/**
	 * 目标金额：满一万元用“万元”表示，例如 "100000" 得到 "10万元"，"25000" 得到 "2.5万元"，
	 * "5000" 得到 "5000元"。null 或空串得到 ""，不是数字时原样返回。
	 */
	public static String getWmoney(String money) {
		if (isNull(money) || money.trim().length() == 0) {
			return "";
		}
		try {
			BigDecimal value = new BigDecimal(money.trim());
			if (value.abs().compareTo(new BigDecimal(10000)) >= 0) {
				// For example, "123456" gives 12.3456, rounded to 12.35, so "12.35万元". The
				// comparison uses abs, so -20000 gives "-2万元".
				BigDecimal w = value.divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP);
				return plain(w) + "万元";
			}
			return plain(value) + "元";
		} catch (NumberFormatException e) {
			return money;
		}
	}

	private static String plain(BigDecimal value) {
		// Trailing zeros are dropped, so 10.00 gives "10" and 2.50 gives "2.5". A negative scale
		// left by stripping, as with 100, is reset to 0.
		BigDecimal v = value.stripTrailingZeros();
		if (v.scale() < 0) {
			v = v.setScale(0);
		}
		return v.toPlainString();
	}

	public static boolean isMobileNO(String mobile) {
		if (mobile == null) {
			return false;
		}
		// Surrounding spaces are trimmed before matching, so they do not make a number fail.
		return MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 输入框内容，去掉首尾空格
	 */
	public static String getEdText(EditText editText) {
		if (editText == null || editText.getText() == null) {
			return "";
		}
		return editText.getText().toString().trim();
	}

	/**
	 * 加括号，例如 "深圳市" 得到 "(深圳市)"。null 或空串得到 ""。
	 */
	public static String getKhStr(String str) {
		if (isNull(str)) {
			return "";
		}
		return "(" + str + ")";
	}

	/**
	 * 把 TextView 现有文字中 [start, end) 一段设成 color 色。超出文字长度的部分被截去。
	 */
	public static void setTextViewColorSpan(TextView textView, int color, int start, int end) {
		CharSequence text = textView.getText();
		if (text == null) {
			return;
		}
		int len = text.length();
		// start and end are clamped into [0, len] with end >= start. For example, len 5 with start
		// 3 and end 9 gives [3, 5), and negative values become 0.
		start = Math.max(0, Math.min(start, len));
		end = Math.max(start, Math.min(end, len));
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}
