/*
 * 后台替身（backend stand-in），为本项目编写：内存里的数据。
 * 启动和 reset() 时从 /backend/sample.json 读入；应用发来的注册、帖子、订单等都写进这里，之后的查询读到它们。
 */
package com.cf88.community.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Random RANDOM = new Random();

	static JsonObject db;
	/** token_key -> uid */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	/** 手机号 -> 最近一次发出的验证码 */
	private static final Map<String, String> codes = new HashMap<String, String>();
	/** 上传的图片：文件名 -> 字节 */
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int seq;

	/** 预置用户 13800138000 的固定令牌，测试可直接用它当作已登录。 */
	static final String SEED_TOKEN_KEY = "seed-key-10001";
	static final String SEED_TOKEN_SECRET = "seed-secret-10001";

	static {
		reset();
	}

	private Store() {
	}

	static synchronized void reset() {
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/sample.json"), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("backend sample data /backend/sample.json not readable", e);
		}
		sessions.clear();
		codes.clear();
		uploads.clear();
		seq = 1000;
		sessions.put(SEED_TOKEN_KEY, "10001");
	}

	// ---------------------------------------------------------------- sessions, codes, uploads

	static synchronized JsonObject session(String uid, String tokenKey) {
		if (uid == null || tokenKey == null) {
			return null;
		}
		String owner = sessions.get(tokenKey);
		return owner != null && owner.equals(uid) ? user(uid) : null;
	}

	/** 为用户开一个新会话，返回 {key, secret}。 */
	static String[] login(JsonObject user) {
		String key = "k" + Long.toHexString(RANDOM.nextLong());
		String secret = "s" + Long.toHexString(RANDOM.nextLong());
		sessions.put(key, str(user, "uid"));
		return new String[] { key, secret };
	}

	static synchronized String newCode(String tel) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(tel, code);
		BackendServer.log("短信验证码 " + tel + " -> " + code);
		return code;
	}

	static synchronized String smsCode(String tel) {
		return codes.get(tel);
	}

	/** 验证码对上后作废。 */
	static boolean useCode(String tel, String code) {
		String expect = codes.get(tel);
		if (expect != null && expect.equals(code)) {
			codes.remove(tel);
			return true;
		}
		return false;
	}

	static String saveUpload(byte[] bytes) {
		String name = "up" + nextId() + ".png";
		uploads.put(name, bytes);
		return "@img/" + name;
	}

	static synchronized byte[] uploaded(String name) {
		return uploads.get(name);
	}

	// ---------------------------------------------------------------- lookups

	static String nextId() {
		return String.valueOf(++seq);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static JsonArray arr(String key) {
		return db.getAsJsonArray(key);
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonArray a = o.getAsJsonArray(key);
		if (a == null) {
			a = new JsonArray();
			o.add(key, a);
		}
		return a;
	}

	static JsonObject user(String uid) {
		return find(arr("users"), "uid", uid);
	}

	static JsonObject userByPhone(String phone) {
		for (JsonElement e : arr("users")) {
			JsonObject u = e.getAsJsonObject();
			if (phone.equals(str(u, "tel")) || phone.equals(str(u, "name"))) {
				return u;
			}
		}
		return null;
	}

	static JsonObject community(String id) {
		return find(arr("communities"), "id", id);
	}

	static JsonObject find(JsonArray a, String key, String value) {
		if (a == null || value == null) {
			return null;
		}
		for (JsonElement e : a) {
			if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static List<JsonObject> where(JsonArray a, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			if (value == null || value.equals(str(e.getAsJsonObject(), key))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String key) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 城市名比较时去掉末尾的“市”。 */
	static boolean sameCity(String a, String b) {
		return a.replace("市", "").equals(b.replace("市", ""));
	}

	/** 两点间的距离（米）。 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 应用发来的密码是 MD5 十六进制串，大小写都认。 */
	static boolean samePassword(String stored, String sent) {
		return !stored.isEmpty() && stored.equalsIgnoreCase(sent);
	}

	// ---------------------------------------------------------------- JSON output

	/** 深拷贝并去掉 $ 开头的内部字段。 */
	static JsonElement pub(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return e;
		}
		if (e.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				if (!en.getKey().startsWith("$")) {
					out.add(en.getKey(), pub(en.getValue()));
				}
			}
			return out;
		}
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				out.add(pub(x));
			}
			return out;
		}
		return e;
	}

	static JsonArray pubAll(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			out.add(pub(o));
		}
		return out;
	}

	/** 由键值对拼一个对象；值可以是 JsonElement、数字、布尔或字符串。 */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], el(kv[i + 1]));
		}
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(el(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static String toJson(JsonElement e) {
		return GSON.toJson(e);
	}
}
