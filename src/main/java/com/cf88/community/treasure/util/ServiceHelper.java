/*
 * Each instance holds a serializer type and a root address, both set before callServiceAsync. That
 * call snapshots both values, and a new thread opens the address, parses it and reports success or
 * failure to the handler. load recognises only the XML type with ProvinceResp as the target.
 * parseProvinces walks the pull-parser events to build the province and city lists.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.util.Xml;

import com.cf88.community.moneyjar.response.ProvinceResp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程读取一个地址（"asset:///文件名" 表示 assets 里的文件）并解析成调用方给的类型，
 * 结果交给 ResponseHandlerT（在后台线程回调，调用方自己转到主线程）。
 * XML 目前只有省市列表 city.xml -> ProvinceResp：
 * &lt;province name="广东省"&gt;&lt;city&gt;广州市&lt;/city&gt;...&lt;/province&gt;
 */
public class ServiceHelper {

	public static final String ASSET_PREFIX = "asset:///";

	public enum SerializerType {
		XML
	}

	private SerializerType serializerType = SerializerType.XML;
	private String rootUrl;

	/**
	 * 每次给一个新的实例，设置互不影响。
	 */
	public static ServiceHelper getHelper() {
		return new ServiceHelper();
	}

	public void setSerializerType(SerializerType serializerType) {
		this.serializerType = serializerType;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	/**
	 * 异步读取 rootUrl 并解析成 cls。成功时 onResponse(true, 结果)；读不到、解析失败或不支持该类型时
	 * onResponse(false, null)。params 为请求参数，读 asset 时不用。
	 */
	public <T> void callServiceAsync(final Context context, Object params, final Class<T> cls,
			final ResponseHandlerT<T> handler) {
		// The values are copied before the thread starts, so setter calls made later on this
		// helper do not affect a request already running. Only the application context is held by
		// the thread.
		final Context appContext = context.getApplicationContext();
		final String url = rootUrl;
		final SerializerType type = serializerType;
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					result = load(appContext, url, type, cls);
				} catch (Exception e) {
					Logger.e("ServiceHelper: " + url, e);
				}
				// flag is just result != null, so a document that yields an empty ProvinceResp
				// still counts as success.
				if (handler != null) {
					handler.onResponse(result != null, result);
				}
			}
		}).start();
	}

	private static <T> T load(Context context, String url, SerializerType type, Class<T> cls)
			throws IOException, XmlPullParserException {
		// Any other type or target class gives null, which callServiceAsync reports as failure,
		// without throwing.
		if (url == null || type != SerializerType.XML || cls != ProvinceResp.class) {
			return null;
		}
		InputStream in;
		if (url.startsWith(ASSET_PREFIX)) {
			in = context.getAssets().open(url.substring(ASSET_PREFIX.length()));
		} else {
			in = new URL(url).openStream();
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			return cls.cast(parseProvinces(parser));
		} finally {
			in.close();
		}
	}

	/**
	 * 每个 &lt;province name="..."&gt; 成为一个 Province，其中每个 &lt;city&gt; 的文字成为一个 City。
	 */
	private static ProvinceResp parseProvinces(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		ProvinceResp resp = new ProvinceResp();
		ProvinceResp.Province province = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("province".equals(parser.getName())) {
					province = new ProvinceResp.Province();
					province.name = parser.getAttributeValue(null, "name");
					resp.provinceList.add(province);
				} else if ("city".equals(parser.getName()) && province != null) {
					ProvinceResp.City city = new ProvinceResp.City();
					// nextText moves the parser onto the city's end tag, so the following next()
					// continues after it.
					city.value = parser.nextText().trim();
					province.itemList.add(city);
				}
			} else if (event == XmlPullParser.END_TAG && "province".equals(parser.getName())) {
				province = null;
			}
			event = parser.next();
		}
		return resp;
	}

	public interface ResponseHandlerT<T> {
		/**
		 * @param flag 是否成功
		 * @param result 解析结果，失败时为 null
		 */
		void onResponse(boolean flag, T result);
	}
}
