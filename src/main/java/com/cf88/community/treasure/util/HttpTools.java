/*
 * Builds a GET URL from a base address and query parameters and returns the response body as UTF-8
 * text. The base can first be pointed at another server named by a system property. replaceHost
 * rewrites the base, encode escapes each key and value, and readAll drains and closes the stream.
 * Every caught exception and every non-2xx status is logged and ends as null.
 */
package com.cf88.community.treasure.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 HTTP GET，在调用线程上执行（不要在主线程调用）
 */
public class HttpTools {

	/** 设置后，url 的协议和主机换成这个地址（例如 http://127.0.0.1:18080/） */
	public static final String MAP_SERVER_PROPERTY = "community.map.server";

	/**
	 * GET url?params（UTF-8 编码），返回响应正文；出错或状态码不是 2xx 时返回 null
	 */
	public static String httpGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(replaceHost(url));
			if (params != null && !params.isEmpty()) {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&');
				boolean first = true;
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Entries with a null value are left out. first turns false only once an entry
					// is written, so no doubled '&' appears.
					if (entry.getValue() == null) {
						continue;
					}
					if (!first) {
						sb.append('&');
					}
					first = false;
					sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
				}
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Logger.w("httpGet " + url + " -> HTTP " + code);
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Logger.e("httpGet " + url, e);
			return null;
		} finally {
			// This runs on every exit, including the early null return for a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String replaceHost(String url) {
		String server = System.getProperty(MAP_SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
		String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
		return (server.endsWith("/") ? server : server + "/") + path;
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
