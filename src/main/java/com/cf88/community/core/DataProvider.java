/*
 * Sends a request object to the server and hands back the parsed result. send runs on the caller's
 * thread: it collects the parameters, the URL and the auth headers, and shows the loading dialog.
 * execute then runs on the shared thread pool, doing the HTTP call and the Gson parsing. A
 * main-looper Handler delivers the result and hides the dialog. All requests of one instance share
 * one counted dialog, which closes only when the last counted request returns.
 */
package com.cf88.community.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cf88.community.base.BaseRequest;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.util.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 访问服务器：请求的 public 字段作为参数发到 Config.SERVER_GET + requestUrl，
 * 后台线程联网，用 Gson 解析成调用者给的类，在主线程回调（失败时回调 null）。
 * 上下文是 Activity 且 ifShow 为 true 时，请求期间显示加载框。
 */
public class DataProvider {

	/** 请求结果回调，在主线程执行；请求或解析失败时 result 为 null */
	public interface ResponseHandlerT<T> {
		void onResponse(T result);
	}

	/** 普通请求：用登录得到的 uid/token 认证 */
	public static final int POST_TYPE_LOGIN = 1;
	/** 注册流程中的请求：用注册时得到的 regist_key/regist_secret 认证（见 DataBusiness 的注册认证接口） */
	public static final int POST_TYPE_REGIST = 2;

	/**
	 * Shared by every instance. Its daemon threads, named "DataProvider", do not keep the process
	 * alive, and idle threads are reused.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "DataProvider");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context context;
	private int postType = POST_TYPE_LOGIN;
	private boolean ifNeighbor = false;
	private boolean ifShow = true;
	private String styleText = "加载中...";

	/**
	 * Both fields are touched only on the main thread: showLoading returns early on other threads,
	 * and hideLoading runs from the main-looper Handler.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Counts the pending requests that rely on the current dialog. For example, two calls make it
	 * 2; the first response drops it to 1 and leaves the dialog up, and the second drops it to 0
	 * and dismisses it.
	 */
	private int loadingCount = 0;

	public DataProvider(Context context) {
		this.context = context;
	}

	/** 1：登录认证（默认）；2：注册流程认证 */
	public void setPostType(int postType) {
		this.postType = postType;
	}

	/** 邻居页的加载框样式（浅色） */
	public void setIfNeighbor(boolean ifNeighbor) {
		this.ifNeighbor = ifNeighbor;
	}

	/** 是否显示加载框 */
	public void setIfShow(boolean ifShow) {
		this.ifShow = ifShow;
	}

	/** 加载框带文字 */
	public void setStyleText(String text) {
		this.styleText = text;
	}

	/** 加载框不带文字 */
	public void setStyleNoText() {
		this.styleText = null;
	}

	/** 登录用户的认证头：uid、token_key、token_secret；未登录时为空 */
	public Map<String, String> authMap() {
		Map<String, String> map = new HashMap<String, String>();
		MyApplication app = MyApplication.getInstance();
		// Without a uid no header is added; a missing token is sent as an empty string.
		if (app != null && !isEmpty(app.uid)) {
			map.put("uid", app.uid);
			map.put("token_key", nonNull(app.authTokenKey));
			map.put("token_secret", nonNull(app.authTokenSecret));
		}
		return map;
	}

	/** 注册流程中的认证头：regist_key/regist_secret 作为 token_key/token_secret */
	private Map<String, String> registAuthMap() {
		Map<String, String> map = new HashMap<String, String>();
		MyApplication app = MyApplication.getInstance();
		// Only regist_key decides whether headers are added; the uid header is included only when
		// a uid is known.
		if (app != null && !isEmpty(app.regist_key)) {
			if (!isEmpty(app.uid)) {
				map.put("uid", app.uid);
			}
			map.put("token_key", app.regist_key);
			map.put("token_secret", nonNull(app.regist_secret));
		}
		return map;
	}

	public <T> void httpGetRequest(BaseRequest request, Class<T> cls, ResponseHandlerT<T> handler) {
		send(false, request, cls, handler);
	}

	public <T> void httpPostRequest(BaseRequest request, Class<T> cls, ResponseHandlerT<T> handler) {
		send(true, request, cls, handler);
	}

	private <T> void send(final boolean post, BaseRequest request, final Class<T> cls,
			final ResponseHandlerT<T> handler) {
		// 参数、地址和认证头在调用时取好：调用者之后可能改写请求对象或 postType
		final String query = encodeParams(request);
		String path = request.requestUrl == null ? "" : request.requestUrl;
		if (path.startsWith("/") && Config.SERVER_GET.endsWith("/")) {
			path = path.substring(1);
		}
		final String url = Config.SERVER_GET + path;
		final Map<String, String> headers = postType == POST_TYPE_REGIST ? registAuthMap() : authMap();
		// The request counts only when this runs on the main thread. Called elsewhere, it returns
		// false and the response does not touch the dialog.
		final boolean shown = showLoading();
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. Null stands for every failure, so the handler cannot
				// tell a network error from a bad response.
				final T result = execute(post, url, query, headers, cls);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only a counted request decrements, so an uncounted one cannot close a
						// dialog that other requests still rely on.
						if (shown) {
							hideLoading();
						}
						if (handler != null) {
							handler.onResponse(result);
						}
					}
				});
			}
		});
	}

	private static <T> T execute(boolean post, String url, String query, Map<String, String> headers,
			Class<T> cls) {
		HttpURLConnection conn = null;
		try {
			String fullUrl = url;
			if (!post && query.length() > 0) {
				fullUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (post) {
				byte[] body = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body length is known up front, so it is sent with a fixed Content-Length
				// instead of in chunks.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Logger.w("DataProvider " + url + " -> HTTP " + code);
				return null;
			}
			String json = readAll(conn.getInputStream());
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			Logger.e("DataProvider " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 请求对象中所有非 static、非空的 public 字段（requestUrl 除外），UTF-8 URL 编码 */
	private static String encodeParams(BaseRequest request) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// getFields includes inherited public fields. The LinkedHashMap keeps the order reflection
		// returned, and when two fields map to the same name the later value wins.
		for (Field field : request.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || "requestUrl".equals(field.getName())) {
				continue;
			}
			try {
				Object value = field.get(request);
				if (value == null) {
					continue;
				}
				SerializedName serializedName = field.getAnnotation(SerializedName.class);
				// A @SerializedName value becomes the parameter name, and values go through
				// String.valueOf; for example, int 2 is sent as "2".
				params.put(serializedName != null ? serializedName.value() : field.getName(),
						String.valueOf(value));
			} catch (IllegalAccessException e) {
				Logger.e("DataProvider field " + field.getName(), e);
			}
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder applies form encoding; for example, "a b" becomes "a+b" and "&"
				// becomes "%26".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is always supported, so this checked exception does not occur in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decodes as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** 显示加载框，返回本次请求是否计入了加载框 */
	@SuppressWarnings("deprecation")
	private boolean showLoading() {
		if (!ifShow || !(context instanceof Activity) || Looper.myLooper() != Looper.getMainLooper()) {
			return false;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return false;
		}
		try {
			// A dialog that is still showing is reused. Otherwise a fresh one is built and the
			// count restarts at 0, which drops counts left over from a dismissed dialog.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new ProgressDialog(activity,
						ifNeighbor ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : 0);
				loadingDialog.setCanceledOnTouchOutside(false);
				if (styleText != null) {
					loadingDialog.setMessage(styleText);
				}
				loadingDialog.show();
				loadingCount = 0;
			}
			loadingCount++;
			return true;
		} catch (RuntimeException e) {
			Logger.e("DataProvider loading", e);
			// If building or showing the dialog throws, the request is not counted and runs
			// without a dialog.
			return false;
		}
	}

	private void hideLoading() {
		loadingCount--;
		// Dismisses only when the count reaches 0. The dialog is then dropped, so the next
		// showLoading builds a new one.
		if (loadingCount > 0 || loadingDialog == null) {
			return;
		}
		try {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (RuntimeException e) {
			Logger.e("DataProvider loading", e);
		}
		loadingDialog = null;
		loadingCount = 0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
