/*
 * 后台替身（backend stand-in），为本项目编写：接口表，路径 -> 处理函数。
 * 每个处理函数读请求参数（请求类的公有字段名）和登录用户，读写 Store 里的数据，返回 data 部分；
 * 失败时抛出 Fail（success=false，带错误码和提示）。
 */
package com.cf88.community.backend;

import static com.cf88.community.backend.Store.arr;
import static com.cf88.community.backend.Store.community;
import static com.cf88.community.backend.Store.db;
import static com.cf88.community.backend.Store.find;
import static com.cf88.community.backend.Store.money;
import static com.cf88.community.backend.Store.now;
import static com.cf88.community.backend.Store.num;
import static com.cf88.community.backend.Store.obj;
import static com.cf88.community.backend.Store.pub;
import static com.cf88.community.backend.Store.pubAll;
import static com.cf88.community.backend.Store.str;
import static com.cf88.community.backend.Store.where;

import com.cf88.community.backend.BackendServer.Fail;
import com.cf88.community.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {

	interface H {
		Object run(Req r) throws Fail;
	}

	/** 成功但要带自己的提示语时返回它。 */
	static final class Ok {
		final String msg;
		final Object data;

		Ok(String msg, Object data) {
			this.msg = msg;
			this.data = data;
		}
	}

	private static final Map<String, H> ROUTES = new LinkedHashMap<String, H>();
	private static final int PAGE = 10;

	private Api() {
	}

	static boolean has(String path) {
		return ROUTES.containsKey(path);
	}

	static JsonObject call(Req r) {
		try {
			Object out = ROUTES.get(r.path).run(r);
			if (out instanceof Ok) {
				return envelope(true, "0", ((Ok) out).msg, pub(Store.el(((Ok) out).data)));
			}
			return envelope(true, "0", "操作成功", out == null ? null : pub(Store.el(out)));
		} catch (Fail f) {
			return envelope(false, f.code, f.getMessage(), null);
		}
	}

	static JsonObject envelope(boolean ok, String code, String msg, JsonElement data) {
		JsonObject o = obj("success", ok, "errorCode", code, "msg", msg);
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	private static void on(String path, H h) {
		ROUTES.put(path, h);
	}

	private static Fail fail(String code, String msg) {
		return new Fail(code, msg);
	}

	private static void need(boolean ok, String code, String msg) throws Fail {
		if (!ok) {
			throw fail(code, msg);
		}
	}

	/** {count, list}，从 from 开始取 size 条。 */
	private static JsonObject page(List<JsonObject> all, int from, int size) {
		from = Math.max(0, from);
		List<JsonObject> part = from >= all.size() ? new ArrayList<JsonObject>()
				: all.subList(from, Math.min(all.size(), from + size));
		return obj("count", all.size(), "list", pubAll(part));
	}

	/** 按页码（从 1 开始）取一页。 */
	private static JsonObject pageNo(List<JsonObject> all, Req r, int size) {
		return page(all, (Math.max(1, r.i("page", 1)) - 1) * size, size);
	}

	private static List<JsonObject> list(JsonArray a) {
		return where(a, "x", null);
	}

	private static List<JsonObject> reversed(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<JsonObject>(l);
		Collections.reverse(out);
		return out;
	}

	private static String date(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	private static JsonObject item(JsonArray a, String id, String what) throws Fail {
		JsonObject o = find(a, "id", id);
		need(o != null, "-1003", what + "不存在");
		return o;
	}

	// ---------------------------------------------------------------- users

	static JsonObject userInfo(JsonObject u) {
		List<String> rooms = new ArrayList<String>();
		for (JsonElement e : arr(u, "rooms")) {
			JsonObject room = e.getAsJsonObject();
			JsonObject c = community(str(room, "cid"));
			rooms.add((c == null ? "" : str(c, "name")) + str(room, "room"));
		}
		return obj("uid", str(u, "uid"), "username", str(u, "name"), "nickname", str(u, "nickname"), "email", str(u, "email"),
				"tel", str(u, "tel"), "image", str(u, "image"), "realname", str(u, "realname"), "certify_no", str(u, "certify_no"),
				"verify_type", str(u, "verify_type"), "bindRooms", String.join(",", rooms),
				"has_set_transpwd", !str(u, "transpwd").isEmpty());
	}

	/** 加 e 币并记账，返回加的数目（字符串，客户端显示 "e币+N"）。 */
	private static String award(JsonObject u, String action, int points) {
		int coins = (int) num(u, "coins") + points;
		u.addProperty("coins", coins);
		arr(u, "points_log").add(obj("id", Store.nextId(), "action", action, "op_points", String.valueOf(points),
				"points", String.valueOf(coins), "updated", String.valueOf(now())));
		return String.valueOf(points);
	}

	/** 每个动作每天奖励一次；已奖励过时返回 "0"。 */
	private static String awardDaily(JsonObject u, String action, int points) {
		String key = "$day_" + action;
		String today = date(now(), "yyyyMMdd");
		if (today.equals(str(u, key))) {
			return "0";
		}
		u.addProperty(key, today);
		return award(u, action, points);
	}

	private static void checkTranspwd(JsonObject u, String sent) throws Fail {
		need(!str(u, "transpwd").isEmpty(), "-4011", "请先设置交易密码");
		need(Store.samePassword(str(u, "transpwd"), sent), "-4012", "交易密码不正确");
	}

	/** 从余额付款：校验交易密码和余额，扣款并记资金流水（tranType 3 认购、8 团购支付）。 */
	private static void payFromBalance(JsonObject u, String transpwd, double amount, int tranType) throws Fail {
		checkTranspwd(u, transpwd);
		double balance = num(u, "balance");
		need(amount <= balance + 1e-9, "-4015", "余额不足，请先充值");
		u.addProperty("balance", money(balance - amount));
		moneyLog(u, -amount, tranType, tranType == 8 ? 6 : 0);
	}

	/** 资金流水：tran_type 1 提现、2 充值、3 认购、7 赎回、8 团购支付；account 是交易后的余额。 */
	private static void moneyLog(JsonObject u, double amount, int tranType, int status) {
		arr(u, "money_log").add(obj("status", status, "account", money(num(u, "balance")), "ispositive", amount >= 0 ? 1 : 0,
				"inDate", now(), "tran_money", money(Math.abs(amount)), "tran_type", tranType, "status3ry", ""));
	}

	private static void checkPhone(String tel) throws Fail {
		need(tel.matches("1\\d{10}"), "-1002", "请输入正确的手机号");
	}

	private static void checkCertify(String no) throws Fail {
		need(no.matches("\\d{15}|\\d{17}[\\dXx]"), "-1008", "身份证号格式不正确");
	}

	private static JsonObject loginData(JsonObject u, String points) {
		String[] token = Store.login(u);
		return obj("info", userInfo(u), "token", obj("key", token[0], "secret", token[1]), "points", points,
				"uid", str(u, "uid"), "key", token[0], "secret", token[1]);
	}

	private static JsonObject newUser(String name, String tel, String password) {
		JsonObject u = obj("uid", Store.nextId(), "name", name, "tel", tel, "password", password, "transpwd", "",
				"nickname", "", "email", "", "image", "", "realname", "", "certify_no", "", "verify_type", "0",
				"balance", "0.00", "freeze", "0.00", "coins", 0, "auto_withdraw", "0");
		arr("users").add(u);
		return u;
	}

	/** QQ/微信登录：按第三方标识找用户，没有就建一个（手机号为空，应用会去绑定手机）。 */
	private static Object channelLogin(Req r, String openid) throws Fail {
		need(!openid.isEmpty(), "-1010", "授权失败");
		JsonObject u = find(arr("users"), "$openid", openid);
		if (u == null) {
			u = newUser(openid, "", "");
			u.addProperty("$openid", openid);
		}
		return new Ok("登录成功", loginData(u, awardDaily(u, "login", 5)));
	}

	private static JsonObject myRoom(JsonObject u, String room) {
		return find(arr(u, "rooms"), "room", room);
	}

	private static JsonObject bindRoom(JsonObject u, String cid, String room) {
		JsonObject existing = myRoom(u, room);
		if (existing != null && str(existing, "cid").equals(cid)) {
			return existing;
		}
		JsonObject c = community(cid);
		JsonObject r = obj("id", Store.nextId(), "cid", cid, "room", room, "name", str(c, "name"), "address", str(c, "address"),
				"is_auth", "0", "area", "89", "park_price", "0", "manage_price", "0");
		arr(u, "rooms").add(r);
		bindCommunity(u, cid);
		return r;
	}

	private static void bindCommunity(JsonObject u, String cid) {
		JsonArray mine = arr(u, "communities");
		if (!mine.contains(new JsonPrimitive(cid))) {
			mine.add(cid);
		}
	}

	private static JsonObject communityOut(JsonObject c, double lat, double lng) {
		JsonObject o = pub(c).getAsJsonObject();
		if (lat != 0) {
			double d = Store.distance(lat, lng, num(c, "coordinate_y"), num(c, "coordinate_x"));
			o.addProperty("distance", String.valueOf(Math.round(d)));
		}
		return o;
	}

	private static List<JsonObject> communitiesOf(String city, String keyword) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list(arr("communities"))) {
			if ((city.isEmpty() || Store.sameCity(str(c, "city"), city))
					&& (keyword.isEmpty() || str(c, "name").contains(keyword) || str(c, "address").contains(keyword))) {
				out.add(c);
			}
		}
		return out;
	}

	private static JsonObject coupon(JsonObject u, String id, String useType) {
		JsonObject c = find(arr(u, "coupons"), "id", id);
		return c != null && str(c, "use_type").equals(useType) && str(c, "status").equals("1") ? c : null;
	}

	private static JsonObject addCoupon(JsonObject u, String useType, String name, String price, String minPrice, String status) {
		JsonObject c = obj("id", Store.nextId(), "use_type", useType, "number", String.valueOf(1000000000L + (long) (Math.random() * 8999999999L)),
				"name", name, "price", price, "min_price", minPrice, "end_time", String.valueOf(now() + 90L * 86400), "status", status);
		arr(u, "coupons").add(c);
		return c;
	}

	/** 用兑换码换一张券。 */
	private static Object activate(Req r, String useType) throws Fail {
		JsonObject u = r.me();
		JsonObject code = find(arr("voucher_codes"), "code", r.s("code"));
		need(code != null && str(code, "use_type").equals(useType), "-5001", "兑换码无效");
		need(!code.has("$used_by"), "-5002", "兑换码已被使用");
		code.addProperty("$used_by", str(u, "uid"));
		addCoupon(u, useType, str(code, "name"), str(code, "price"), str(code, "min_price"), "1");
		return new Ok("添加成功", null);
	}

	// ---------------------------------------------------------------- wealth

	private static JsonObject product(String id) throws Fail {
		return item(arr("products"), id, "产品");
	}

	private static JsonObject orderOut(JsonObject o) {
		JsonObject out = pub(o).getAsJsonObject();
		try {
			out.add("product_info", pub(product(str(o, "pid"))));
		} catch (Fail e) {
			// 产品已下架时不带产品信息
		}
		return out;
	}

	/** 平台累计：认购金额计入投资总额，第一次认购的用户计入投资人数。 */
	private static void sold(JsonObject u, double amount) {
		JsonObject t = db.getAsJsonObject("total_sale");
		t.addProperty("invests", money(num(t, "invests") + amount));
		if (where(arr(u, "wealth_orders"), "status", "0").size() == arr(u, "wealth_orders").size()) {
			t.addProperty("users", String.valueOf((int) num(t, "users") + 1));
		}
	}

	private static double profitOf(JsonObject order) {
		JsonObject p = find(arr("products"), "id", str(order, "pid"));
		long days = Math.max(0, (now() - (long) num(order, "interest_date")) / 86400);
		return num(order, "money") * num(p, "rate") / 100 * days / 365;
	}

	// ---------------------------------------------------------------- neighbour

	private static JsonObject themeOut(JsonObject t, JsonObject me) {
		JsonObject o = pub(t).getAsJsonObject();
		boolean liked = me != null && t.getAsJsonArray("$likers") != null
				&& t.getAsJsonArray("$likers").contains(new JsonPrimitive(str(me, "uid")));
		o.addProperty("is_like", liked ? "1" : "0");
		return o;
	}

	private static List<JsonObject> repliesOf(String themeId) {
		return where(arr("replies"), "tid", themeId);
	}

	private static JsonObject addReply(JsonObject u, String themeId, String content) throws Fail {
		JsonObject t = item(arr("themes"), themeId, "话题");
		need(!content.isEmpty(), "-1011", "请输入回复内容");
		JsonObject reply = obj("id", Store.nextId(), "tid", themeId, "member_id", str(u, "uid"), "nickName", str(u, "nickname"),
				"userImg", str(u, "image"), "content", content, "created", String.valueOf(now()), "source", "0");
		arr("replies").add(reply);
		t.addProperty("reply", String.valueOf(repliesOf(themeId).size()));
		JsonArray repliers = Store.arr(t, "$repliers");
		if (!repliers.contains(new JsonPrimitive(str(u, "uid")))) {
			repliers.add(str(u, "uid"));
		}
		return reply;
	}

	// ---------------------------------------------------------------- services, education, crowdfunding

	private static boolean hasUid(JsonObject o, String key, JsonObject u) {
		return u != null && o.getAsJsonArray(key) != null && o.getAsJsonArray(key).contains(new JsonPrimitive(str(u, "uid")));
	}

	/** 给 o 的计数字段 countKey 加 delta，并把用户加入/移出 setKey。 */
	private static void toggle(JsonObject o, String setKey, String countKey, JsonObject u, boolean add) throws Fail {
		JsonArray set = Store.arr(o, setKey);
		JsonPrimitive uid = new JsonPrimitive(str(u, "uid"));
		need(add != set.contains(uid), "-6001", add ? "已经操作过了" : "还没有操作过");
		if (add) {
			set.add(uid);
		} else {
			set.remove(uid);
		}
		o.addProperty(countKey, String.valueOf((int) num(o, countKey) + (add ? 1 : -1)));
	}

	private static JsonArray eduTable(String type) throws Fail {
		need("course".equals(type) || "school".equals(type) || "teacher".equals(type), "-6002", "类型不正确");
		return db.getAsJsonObject("edu").getAsJsonArray(type + "s");
	}

	private static JsonObject schoolOut(JsonObject s, JsonObject me, boolean deep) {
		JsonObject edu = db.getAsJsonObject("edu");
		JsonObject o = pub(s).getAsJsonObject();
		o.addProperty("is_liked", hasUid(s, "$liked", me) ? "1" : "0");
		if (deep) {
			o.add("course", obj("list", pubAll(where(edu.getAsJsonArray("courses"), "school_id", str(s, "id")))));
			o.add("teacher", obj("list", pubAll(where(edu.getAsJsonArray("teachers"), "school_id", str(s, "id")))));
			o.add("shop", obj("list", pubAll(where(edu.getAsJsonArray("shops"), "school_id", str(s, "id")))));
		}
		return o;
	}

	private static JsonObject teacherOut(JsonObject t, JsonObject me, boolean deep) {
		JsonObject edu = db.getAsJsonObject("edu");
		JsonObject o = pub(t).getAsJsonObject();
		JsonObject school = find(edu.getAsJsonArray("schools"), "id", str(t, "school_id"));
		o.addProperty("school", str(school, "name"));
		o.addProperty("school_name", str(school, "name"));
		o.addProperty("school_tel", str(school, "tel"));
		o.addProperty("is_liked", hasUid(t, "$liked", me) ? "1" : "0");
		o.add("extend", obj("list", t.get("extend")));
		if (deep) {
			o.add("course", obj("list", pubAll(where(edu.getAsJsonArray("courses"), "teacher_id", str(t, "id")))));
		}
		return o;
	}

	private static JsonObject courseOut(JsonObject c, JsonObject me, boolean deep) {
		JsonObject edu = db.getAsJsonObject("edu");
		JsonObject school = find(edu.getAsJsonArray("schools"), "id", str(c, "school_id"));
		JsonObject o = pub(c).getAsJsonObject();
		o.remove("package");
		o.remove("extend");
		if (!deep) {
			o.addProperty("school", str(school, "name"));
			return o;
		}
		o.addProperty("is_liked", hasUid(c, "$liked", me) ? "1" : "0");
		o.add("school", schoolOut(school, me, false));
		o.add("teacher", teacherOut(find(edu.getAsJsonArray("teachers"), "id", str(c, "teacher_id")), me, false));
		o.add("shop", obj("list", pubAll(where(edu.getAsJsonArray("shops"), "school_id", str(c, "school_id")))));
		o.add("package", obj("list", c.get("package")));
		o.add("extend", obj("list", c.get("extend")));
		return o;
	}

	private static List<JsonObject> filter(JsonArray a, Req r, String... keys) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list(a)) {
			boolean ok = true;
			for (String k : keys) {
				if (r.has(k) && !"0".equals(r.s(k)) && !r.s(k).equals(str(o, k))) {
					ok = false;
				}
			}
			if (ok) {
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject cfProject(String id) throws Fail {
		return item(arr("cf_projects"), id, "众筹项目");
	}

	private static JsonObject cfOut(JsonObject p) {
		JsonObject o = pub(p).getAsJsonObject();
		o.remove("subs");
		o.remove("prize");
		return o;
	}

	/** 众筹订单付款成功：累计项目金额、人数，发抽奖号码。 */
	private static void cfPaid(JsonObject u, JsonObject order) throws Fail {
		JsonObject p = cfProject(str(order, "zid"));
		p.addProperty("total_money", money(num(p, "total_money") + num(order, "money")));
		p.addProperty("pay", String.valueOf((int) num(p, "pay") + 1));
		order.addProperty("pay_status", "2");
		order.addProperty("status", "1");
		order.addProperty("pay_time", String.valueOf(now()));
		JsonArray randoms = new JsonArray();
		for (int i = 0; i < (int) num(order, "random"); i++) {
			randoms.add(obj("random", String.valueOf(10000001 + arr("cf_participants").size() * 10 + i)));
		}
		order.add("random_list", randoms);
		arr("cf_participants").add(obj("zid", str(order, "zid"), "name", str(u, "realname"), "nickName", str(u, "nickname"),
				"userImage", str(u, "image"), "created", String.valueOf(now()), "money", str(order, "money"), "pay_money", str(order, "pay_money")));
	}

	/** 支付宝下单：返回给 PayTask 的订单串。替身不收款，订单保持未付款。 */
	static String alipayOrder(String sn, String subject, String total) {
		return "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + sn + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + total + "\"&notify_url=\"http://127.0.0.1/notify\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"stand-in\"&sign_type=\"RSA\"";
	}

	// ================================================================ the table

	static {
		// ------------------------------------------------ 注册、登录、账户
		on("v1/user/getCode", r -> {
			String tel = r.s("tel");
			checkPhone(tel);
			JsonObject u = Store.userByPhone(tel);
			String type = r.s("type");
			if ("reg".equals(type)) {
				need(u == null, "-1003", "手机号已注册");
			} else if (type.startsWith("forget")) {
				need(u != null, "-1004", "手机号未注册");
			} else if (type.endsWith("Phone")) {
				need(u == null || u == r.user, "-1003", "该手机号已绑定其他账户");
			}
			return new Ok("验证码已发送，验证码 " + Store.newCode(tel), null);
		});
		on("v1/user/register", r -> {
			String tel = r.has("tel") ? r.s("tel") : r.s("name");
			checkPhone(tel);
			need(Store.userByPhone(tel) == null, "-1003", "手机号已注册");
			need(Store.useCode(tel, r.s("code")), "-1005", "验证码错误");
			need(r.has("password"), "-1006", "请输入密码");
			JsonObject u = newUser(tel, tel, r.s("password"));
			if (r.has("intro")) {
				u.addProperty("$intro", r.s("intro"));
			}
			String points = award(u, "register", 100);
			return new Ok("注册成功", loginData(u, points));
		});
		on("v1/user/login", r -> {
			JsonObject u = Store.userByPhone(r.s("name"));
			need(u != null, "-1004", "账号不存在");
			need(Store.samePassword(str(u, "password"), r.s("password")), "-1006", "密码错误");
			return new Ok("登录成功", loginData(u, awardDaily(u, "login", 5)));
		});
		on("v1/channel/wealth88Login", r -> {
			JsonObject u = Store.userByPhone(r.s("userName"));
			need(u != null, "-1004", "账号不存在");
			need(Store.samePassword(str(u, "password"), r.s("password")), "-1006", "密码错误");
			return new Ok("登录成功", loginData(u, awardDaily(u, "login", 5)));
		});
		on("v1/channel/qqLogin", r -> channelLogin(r, r.has("openid") ? "qq:" + r.s("openid") : ""));
		// 微信替身的登录码是“openid.随机串”：同一微信用户每次都换到同一个 openid
		on("v1/channel/wxLogin", r -> channelLogin(r, r.has("code") ? "wx:" + r.s("code").split("\\.")[0] : ""));
		on("v1/account/ucenter", r -> {
			JsonObject u = r.me();
			double ing = 0, profit = 0, cut = 0;
			for (JsonObject o : list(arr(u, "wealth_orders"))) {
				if ("1".equals(str(o, "status"))) {
					ing += num(o, "money");
					profit += profitOf(o);
				}
				cut += num(o, "done_cut");
			}
			return obj("total_ing_money", money(ing), "coins", (int) num(u, "coins"), "balance", money(num(u, "balance")),
					"total_profit", money(profit), "ing_profit", money(profit), "done_cut", money(cut), "done_profit", money(profit),
					"freeze", money(num(u, "freeze")), "auto_withdraw", str(u, "auto_withdraw"), "bank_card_num", arr(u, "cards").size(),
					"user_info", userInfo(u));
		});
		on("v1/user/getInfo", r -> obj("info", userInfo(r.me())));
		on("v1/user/update", r -> {
			JsonObject u = r.me();
			String points = "0";
			if (r.has("nickname")) {
				need(r.s("nickname").length() >= 2 && r.s("nickname").length() <= 32, "-1012", "昵称长度为2-32个字符");
				boolean first = str(u, "nickname").isEmpty();
				u.addProperty("nickname", r.s("nickname"));
				for (JsonObject t : where(arr("themes"), "member_id", str(u, "uid"))) {
					t.addProperty("nickName", r.s("nickname"));
				}
				points = first ? award(u, "profile", 5) : "0";
			} else if (r.p.containsKey("email")) {
				need(r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "-1013", "邮箱格式不正确");
				u.addProperty("email", r.s("email"));
			} else if (r.has("password")) {
				need(Store.samePassword(str(u, "password"), r.s("oldpwd")), "-1007", "原密码错误");
				u.addProperty("password", r.s("password"));
			} else if (r.has("transpwd")) {
				if (!str(u, "transpwd").isEmpty()) {
					need(Store.samePassword(str(u, "transpwd"), r.s("old_transpwd")), "-1007", "原交易密码错误");
				}
				u.addProperty("transpwd", r.s("transpwd"));
			} else {
				throw fail("-1014", "没有要修改的内容");
			}
			return new Ok("修改成功", obj("points", points, "pointsAct", "profile"));
		});
		H upload = r -> {
			r.me();
			need(r.has("img"), "-1015", "没有图片");
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(r.s("img"));
			} catch (IllegalArgumentException e) {
				throw fail("-1015", "图片格式不正确");
			}
			return obj("image", Store.saveUpload(bytes), "points", "0", "pointsAct", "");
		};
		on("v1/UserImg/upNotePic", upload);
		on("v1/UserImg/setUserImg", r -> {
			JsonObject data = (JsonObject) upload.run(r);
			JsonObject u = r.me();
			boolean first = str(u, "image").isEmpty();
			u.addProperty("image", str(data, "image"));
			data.addProperty("points", first ? award(u, "picture", 5) : "0");
			return new Ok("上传成功", data);
		});
		on("v1/user/authorize", r -> {
			JsonObject u = r.me();
			need(r.has("realname"), "-1016", "请输入真实姓名");
			checkCertify(r.s("certify_no"));
			u.addProperty("realname", r.s("realname"));
			u.addProperty("certify_no", r.s("certify_no"));
			u.addProperty("verify_type", "2");
			if (r.has("room")) {
				bindRoom(u, r.cid("1"), r.s("room"));
			}
			return new Ok("认证成功", null);
		});
		on("v1/user/roomBind", r -> {
			JsonObject u = r.me();
			String cid = r.cid("");
			JsonArray rooms = db.getAsJsonObject("rooms").getAsJsonArray(cid);
			need(rooms != null && rooms.contains(new JsonPrimitive(r.s("room"))), "-1009", "房号不存在");
			JsonObject room = bindRoom(u, cid, r.s("room"));
			if (r.has("realname") && r.has("certify_no")) {
				checkCertify(r.s("certify_no"));
				u.addProperty("realname", r.s("realname"));
				u.addProperty("certify_no", r.s("certify_no"));
				u.addProperty("verify_type", "2");
				room.addProperty("is_auth", "1");
			}
			return new Ok("绑定成功", null);
		});
		on("v1/user/queryRooms", r -> {
			JsonArray rooms = db.getAsJsonObject("rooms").getAsJsonArray(r.cid(""));
			JsonArray out = new JsonArray();
			if (rooms != null) {
				for (JsonElement e : rooms) {
					if (e.getAsString().contains(r.s("query"))) {
						out.add(e);
					}
				}
			}
			return out;
		});
		on("v1/user/addProperty", r -> {
			JsonObject u = r.me();
			String cid = r.cid("");
			need(community(cid) != null, "-1017", "请先选择小区");
			need(r.has("room"), "-1009", "请输入房号");
			JsonObject rooms = db.getAsJsonObject("rooms");
			if (!rooms.has(cid)) {
				rooms.add(cid, new JsonArray());
			}
			if (!rooms.getAsJsonArray(cid).contains(new JsonPrimitive(r.s("room")))) {
				rooms.getAsJsonArray(cid).add(r.s("room"));
			}
			JsonObject room = bindRoom(u, cid, r.s("room"));
			room.addProperty("park_price", r.s("park_price"));
			room.addProperty("manage_price", r.s("manage_price"));
			return new Ok("添加成功", null);
		});
		on("v1/user/authProperty", r -> {
			JsonObject u = r.me();
			JsonObject room = find(arr(u, "rooms"), "id", r.s("propertyId"));
			if (room == null) {
				room = myRoom(u, r.s("room"));
			}
			need(room != null, "-1009", "房号不存在");
			need(r.has("name"), "-1016", "请输入业主姓名");
			checkCertify(r.s("certifyNo"));
			need(str(u, "realname").isEmpty() || str(u, "realname").equals(r.s("name")), "-1018", "业主姓名与实名认证不符");
			room.addProperty("is_auth", "1");
			return new Ok("验证成功", null);
		});
		on("v1/user/getMyRooms", r -> obj("list", pub(arr(r.me(), "rooms"))));
		on("v1/user/unbindRoom", r -> {
			JsonObject u = r.me();
			JsonObject room = myRoom(u, r.s("room"));
			need(room != null, "-1009", "房号不存在");
			arr(u, "rooms").remove(room);
			return new Ok("解绑成功", null);
		});
		on("v1/user/resetPwd", r -> {
			JsonObject u = Store.userByPhone(r.s("tel"));
			need(u != null, "-1004", "手机号未注册");
			need(Store.useCode(r.s("tel"), r.s("code")), "-1005", "验证码错误");
			need(r.has("new_pwd"), "-1006", "请输入新密码");
			u.addProperty("trans".equals(r.s("type")) ? "transpwd" : "password", r.s("new_pwd"));
			return new Ok("重置成功", null);
		});
		on("v1/user/bindPhone", r -> {
			JsonObject u = r.me();
			checkPhone(r.s("tel"));
			JsonObject other = Store.userByPhone(r.s("tel"));
			need(other == null || other == u, "-1003", "该手机号已绑定其他账户");
			need(Store.useCode(r.s("tel"), r.s("code")), "-1005", "验证码错误");
			u.addProperty("tel", r.s("tel"));
			if (u.has("$openid") || str(u, "name").isEmpty()) {
				u.addProperty("name", r.s("tel"));
			}
			return new Ok("修改成功", null);
		});
		on("v1/sys/feedback", r -> {
			need(r.has("content"), "-1019", "请输入反馈内容");
			Store.arr(db, "feedback").add(obj("contact", r.s("contact"), "content", r.s("content"), "created", now()));
			return new Ok("感谢您的反馈", null);
		});

		// ------------------------------------------------ 城市、小区
		on("v1/community/getCityLists", r -> {
			JsonObject groups = new JsonObject();
			List<JsonObject> cities = list(arr("cities"));
			cities.sort(Comparator.comparing(c -> str(c, "p")));
			for (JsonObject c : cities) {
				if (!groups.has(str(c, "p"))) {
					groups.add(str(c, "p"), new JsonArray());
				}
				groups.getAsJsonArray(str(c, "p")).add(str(c, "name"));
			}
			return obj("list", groups);
		});
		on("v1/user/getAllCityInfo", r -> {
			Map<String, JsonObject> provinces = new LinkedHashMap<String, JsonObject>();
			for (JsonObject c : list(arr("cities"))) {
				JsonObject p = provinces.get(str(c, "province"));
				if (p == null) {
					p = obj("p", str(c, "pp"), "name", str(c, "province"), "citys", new JsonArray());
					provinces.put(str(c, "province"), p);
				}
				p.getAsJsonArray("citys").add(obj("p", str(c, "p"), "name", str(c, "name"),
						"count", String.valueOf(communitiesOf(str(c, "name"), "").size())));
			}
			return obj("list", Store.el(new ArrayList<JsonObject>(provinces.values())));
		});
		on("v1/user/getAllCommunityOfCity", r -> page(communitiesOf(r.s("city"), ""), r.i("offset", 0), PAGE));
		on("v1/community/search", r -> page(communitiesOf(r.s("city"), r.s("keyword")), r.i("offset", 0), PAGE));
		on("v1/community/nearbyCommunitys", r -> {
			double lat = r.d("laitude"), lng = r.d("longitude");
			List<JsonObject> near = new ArrayList<JsonObject>();
			for (JsonObject c : list(arr("communities"))) {
				JsonObject o = communityOut(c, lat, lng);
				if (Double.parseDouble(str(o, "distance")) <= 5000) {
					near.add(o);
				}
			}
			near.sort(Comparator.comparingDouble(o -> num(o, "distance")));
			return page(near, r.i("offset", 0), PAGE);
		});
		on("v1/community/addCommunity", r -> {
			need(r.has("name") && r.has("address"), "-1020", "请填写小区名称和地址");
			need(communitiesOf(r.s("city"), "").stream().noneMatch(c -> str(c, "name").equals(r.s("name"))), "-1021", "小区已存在");
			String id = String.valueOf(arr("communities").size() + 1);
			while (community(id) != null) {
				id = String.valueOf(Integer.parseInt(id) + 1);
			}
			String city = r.s("city").isEmpty() || r.s("city").endsWith("市") ? r.s("city") : r.s("city") + "市";
			arr("communities").add(obj("id", Integer.parseInt(id), "name", r.s("name"), "city", city, "address", r.s("address"),
					"tel", "", "coordinate_x", "", "coordinate_y", "", "avatar", "", "users", "1", "type", "2",
					"room_format", "例如：1栋101", "desc", "<p>新建小区，物业服务暂未开通。</p>"));
			if (r.user != null) {
				bindCommunity(r.user, id);
			}
			return new Ok("创建成功", obj("id", id));
		});
		on("v1/user/getCommunityInfo", r -> {
			JsonObject c = community(r.cid(""));
			need(c != null, "-1017", "小区不存在");
			return pub(c);
		});
		on("v1/user/getEcommunityByCity", r -> {
			List<JsonObject> cs = communitiesOf(r.s("city"), "");
			need(!cs.isEmpty(), "-1017", "该城市暂无小区");
			return pub(cs.get(0));
		});
		on("v1/user/communitBind", r -> {
			String cid = r.has("cid") ? r.s("cid") : r.cid("");
			need(community(cid) != null, "-1017", "小区不存在");
			if (r.user != null) {
				bindCommunity(r.user, cid);
			}
			return null;
		});
		on("v1/user/unbindCommunity", r -> {
			JsonArray mine = arr(r.me(), "communities");
			need(mine.remove(new JsonPrimitive(r.s("cid"))), "-1017", "没有关注该小区");
			return new Ok("删除成功", null);
		});
		on("v1/user/getMyCommunitys", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : arr(r.me(), "communities")) {
				JsonObject c = community(e.getAsString());
				if (c != null) {
					JsonObject city = find(arr("cities"), "name", str(c, "city"));
					out.add(obj("id", e.getAsString(), "cid", e.getAsString(), "name", str(c, "name"), "address", str(c, "address"),
							"city", str(c, "city"), "province", str(city, "province")));
				}
			}
			return obj("list", out);
		});

		// ------------------------------------------------ e 币
		on("v1/points/login", r -> new Ok("每日登录", obj("points", awardDaily(r.me(), "login", 5), "pointsAct", "login")));
		on("v1/points/sharePoints", r -> new Ok("分享成功", obj("points", awardDaily(r.me(), "share", 5), "pointsAct", "share")));
		on("v1/points/getAllPoints", r -> obj("points", String.valueOf((int) num(r.me(), "coins"))));
		on("v1/points/getPointsList", r -> {
			List<JsonObject> all = reversed(list(arr(r.me(), "points_log")));
			int limit = r.i("limit", 20);
			int start = r.i("satrt", 0);
			return pubAll(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit)));
		});

		// ------------------------------------------------ 资讯、应用、文档
		on("v1/news/getNewsList", r -> {
			String cid = r.cid("");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : reversed(list(arr("news")))) {
				if ((!r.has("type") || r.s("type").equals(str(n, "type"))) && ("0".equals(str(n, "cid")) || cid.equals(str(n, "cid")))) {
					out.add(n);
				}
			}
			return page(out, r.i("offset", 0), 20);
		});
		on("v1/sys/appsList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : list(arr("apps"))) {
				if (str(a, "group").equals(r.s("group")) && (!r.has("type") || r.s("type").equals(str(a, "type")))) {
					out.add(a);
				}
			}
			return obj("list", pubAll(out));
		});
		on("v1/sys/getDoc", r -> {
			String content = str(db.getAsJsonObject("docs"), r.s("type"));
			need(!content.isEmpty(), "-1022", "文档不存在");
			return obj("content", content, "version", r.i("version", 0) + 1);
		});

		// ------------------------------------------------ 邻里
		on("v1/neighbour/getThemeTypeList", r -> pub(arr("theme_types")));
		on("v1/neighbour/getActivities", r -> pub(arr("activities")));
		on("v1/neighbour/getTheme", r -> {
			String scope = r.has("public_type") ? r.s("public_type") : "0";
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : reversed(list(arr("themes")))) {
				boolean inScope = "0".equals(scope) ? "0".equals(str(t, "public_type")) : scope.equals(str(t, "community_id"));
				boolean ofType = !r.has("cid") || "0".equals(r.s("cid")) || "-1".equals(r.s("cid")) || r.s("cid").equals(str(t, "cid"));
				if (inScope && ofType) {
					out.add(themeOut(t, r.user));
				}
			}
			return page(out, r.i("offset", 0), PAGE);
		});
		on("v1/neighbour/getMyThemes", r -> {
			JsonObject u = r.me();
			int op = r.i("op_type", 1);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : reversed(list(arr("themes")))) {
				boolean mine = op == 1 ? str(t, "member_id").equals(str(u, "uid"))
						: op == 2 ? hasUid(t, "$likers", u) : hasUid(t, "$repliers", u);
				if (mine) {
					out.add(themeOut(t, u));
				}
			}
			return page(out, r.i("offset", 0), PAGE);
		});
		on("v1/neighbour/getThemeInfoById", r -> {
			JsonObject t = find(arr("themes"), "id", r.s("id"));
			need(t != null, "-1003", "该话题已被删除");
			return obj("theme", themeOut(t, r.user), "list", pubAll(repliesOf(r.s("id"))));
		});
		on("v1/neighbour/addTheme", r -> {
			JsonObject u = r.me();
			need(r.has("content"), "-1011", "请输入内容");
			JsonObject type = find(arr("theme_types"), "id", r.s("cid"));
			String scope = r.has("public_type") ? r.s("public_type") : "0";
			JsonObject t = obj("id", Store.nextId(), "cid", r.s("cid"), "type_name", str(type, "title"), "public_type", scope,
					"community_id", r.cid(scope), "member_id", str(u, "uid"), "nickName", str(u, "nickname"), "userImage", str(u, "image"),
					"title", r.s("title"), "content", r.s("content"), "imgurl", r.s("imgurl"), "city", r.s("city"),
					"created", String.valueOf(now()), "like_times", "0", "share_times", "0", "reply", "0", "zc_id", "0");
			t.add("$likers", new JsonArray());
			arr("themes").add(t);
			return new Ok("发布成功", obj("theme", Store.el(List.of(obj("id", str(t, "id")))), "points", award(u, "post", 5), "pointsAct", "post"));
		});
		on("v1/neighbour/addThemeReply", r -> {
			JsonObject u = r.me();
			JsonObject reply = addReply(u, r.s("cid"), r.s("content"));
			return new Ok("回复成功", obj("ThemeReply", obj("id", str(reply, "id")), "points", award(u, "reply", 2), "pointsAct", "reply"));
		});
		on("v1/neighbour/delTheme", r -> {
			JsonObject t = item(arr("themes"), r.s("id"), "话题");
			need(str(t, "member_id").equals(str(r.me(), "uid")), "-1023", "只能删除自己的话题");
			arr("themes").remove(t);
			return new Ok("删除成功", null);
		});
		on("v1/neighbour/clickLike", r -> {
			JsonObject t = item(arr("themes"), r.s("id"), "话题");
			toggle(t, "$likers", "like_times", r.me(), true);
			return new Ok("喜欢成功", null);
		});
		on("v1/neighbour/clickShare", r -> {
			JsonObject t = item(arr("themes"), r.s("id"), "话题");
			t.addProperty("share_times", String.valueOf((int) num(t, "share_times") + 1));
			return null;
		});

		// ------------------------------------------------ 物业
		on("v1/manage/myMaintain", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : reversed(list(arr(r.me(), "repairs")))) {
				out.add(obj("maintain", pub(m), "reply", m.has("$reply") ? m.get("$reply") : new JsonArray()));
			}
			return obj("list", Store.el(out));
		});
		on("v1/manage/addMaintain", r -> {
			need(r.has("content"), "-1011", "请输入报修内容");
			arr(r.me(), "repairs").add(obj("id", Store.nextId(), "cid", r.cid(""), "title", r.s("title"), "content", r.s("content"),
					"image", r.s("imgurl"), "tel", r.s("tel"), "state", "0", "created", String.valueOf(now())));
			return new Ok("提交成功", null);
		});
		on("v1/manage/mySuggestion", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : reversed(list(arr(r.me(), "suggestions")))) {
				out.add(obj("suggestion", pub(m), "reply", m.has("$reply") ? m.get("$reply") : new JsonArray()));
			}
			return obj("list", Store.el(out));
		});
		on("v1/manage/addSuggestion", r -> {
			need(r.has("content"), "-1011", "请输入内容");
			arr(r.me(), "suggestions").add(obj("id", Store.nextId(), "cid", r.cid(""), "title", r.s("title"), "content", r.s("content"),
					"image", r.s("imgurl"), "tel", r.s("tel"), "state", "0", "created", String.valueOf(now())));
			return new Ok("提交成功", null);
		});
		on("v1/querycost/getAllQUeryCost", r -> {
			JsonObject u = r.me();
			String cid = r.cid("");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : list(arr("costs"))) {
				JsonObject room = myRoom(u, str(c, "room"));
				if (str(c, "cid").equals(cid) && room != null && str(room, "cid").equals(cid)) {
					out.add(c);
				}
			}
			return obj("list", pubAll(out));
		});
		// 每组里带 $cid 的号码只属于那个小区，其余各小区都显示；空组不发
		on("v1/yellowpages/getYellowPagesList", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement g : arr("yellowpages")) {
				JsonArray l = new JsonArray();
				for (JsonObject p : list(g.getAsJsonArray())) {
					if (!p.has("$cid") || str(p, "$cid").equals(r.cid(""))) {
						l.add(p);
					}
				}
				if (l.size() > 0) {
					out.add(l);
				}
			}
			return obj("list", pub(out));
		});

		// ------------------------------------------------ 团购、一元购、收货地址
		on("v1/groupon/getGrouponList", r -> {
			List<JsonObject> out = where(arr("groupons"), "type", String.valueOf(r.i("type", 0)));
			String sort = r.s("sort");
			if ("hot".equals(sort)) {
				out.sort(Comparator.comparingDouble(g -> -num(g, "num_yet")));
			} else if ("soon".equals(sort)) {
				out.sort(Comparator.comparing(g -> str(g, "date_end")));
			} else {
				out.sort(Comparator.comparing((JsonObject g) -> str(g, "date_start")).reversed());
			}
			return pageNo(out, r, PAGE);
		});
		on("v1/groupon/getMGroupons", r -> pageNo(list(arr("groupons")), r, PAGE));
		on("v1/groupon/getUserDetail", r -> obj("list", pub(arr(r.me(), "addresses"))));
		on("v1/groupon/submitUser", r -> {
			JsonObject u = r.me();
			need(r.has("name") && r.has("addr"), "-2001", "请填写收货人和地址");
			checkPhone(r.s("phone"));
			// 新增地址页把已有的第一个地址的 id 也带来；接口总是新增一条。
			JsonObject a = obj("id", Store.nextId());
			arr(u, "addresses").add(a);
			a.addProperty("name", r.s("name"));
			a.addProperty("phone", r.s("phone"));
			a.addProperty("addr", r.s("addr"));
			return new Ok("添加成功", obj("id", str(a, "id")));
		});
		on("v1/groupon/deleteUser", r -> {
			JsonObject u = r.me();
			JsonObject a = find(arr(u, "addresses"), "id", r.s("id"));
			need(a != null, "-2002", "地址不存在");
			arr(u, "addresses").remove(a);
			return new Ok("删除成功", null);
		});
		on("v1/groupon/submitOrder", r -> {
			JsonObject u = r.me();
			JsonObject g = item(arr("groupons"), r.s("info_id"), "商品");
			int n = r.i("buy_num", 1);
			need(n >= 1 && n <= (int) num(g, "inventory"), "-2003", "超出可订购量");
			JsonObject addr = find(arr(u, "addresses"), "id", r.s("user_info_id"));
			String pay = r.s("payment_type");
			need("1".equals(pay) || "2".equals(pay) || "3".equals(pay), "-2004", "请选择支付方式");
			double amount = num(g, "price_now") * n;
			String points = "0";
			if ("2".equals(pay)) {
				payFromBalance(u, r.s("trans_pwd"), amount, 8);
				points = award(u, "groupon", (int) Math.max(1, amount / 10));
			}
			g.addProperty("inventory", String.valueOf((int) num(g, "inventory") - n));
			if (!"3".equals(pay)) {
				g.addProperty("num_yet", String.valueOf((int) num(g, "num_yet") + n));
			}
			String sn = "GB" + date(now(), "yyyyMMdd") + Store.nextId();
			JsonObject order = obj("id", Store.nextId(), "order_sn", sn, "sn", sn, "created", date(now(), "yyyy-MM-dd HH:mm:ss"),
					"info_id", str(g, "id"), "info_name", str(g, "name"), "goods_name", str(g, "goods_name"), "goods_img", str(g, "goods_img"),
					"buy_num", String.valueOf(n), "buy_amount", money(amount), "payment_type", pay, "state", "2".equals(pay) ? "1" : "0",
					"info_state", "0", "type", str(g, "type"), "user_info_id", str(addr, "id"), "user_info_name", str(addr, "name"),
					"user_info_addr", str(addr, "addr"), "user_info_phone", str(addr, "phone"));
			arr(u, "gb_orders").add(order);
			if ("2".equals(pay)) {
				addCoupon(u, "groupon", str(g, "name"), money(amount), "0", "4");
			}
			return new Ok("提交成功", obj("sn", sn, "id", str(order, "id"), "points", points, "pointsAct", "groupon"));
		});
		on("v1/groupon/getMyOrderList", r -> pageNo(reversed(list(arr(r.me(), "gb_orders"))), r, PAGE));
		on("v1/groupon/cancelOrder", r -> {
			JsonObject u = r.me();
			JsonObject o = item(arr(u, "gb_orders"), r.s("id"), "订单");
			need("0".equals(str(o, "state")), "-2005", "该订单不能取消");
			o.addProperty("state", "-1");
			JsonObject g = find(arr("groupons"), "id", str(o, "info_id"));
			if (g != null) {
				g.addProperty("inventory", String.valueOf((int) num(g, "inventory") + (int) num(o, "buy_num")));
			}
			return new Ok("已取消订单", null);
		});
		on("v1/alipay/getQuery", r -> {
			JsonObject u = r.me();
			String sn = r.s("sn");
			JsonObject gb = find(arr(u, "gb_orders"), "sn", sn);
			JsonObject cf = find(arr(u, "cf_orders"), "sn", sn);
			need(gb != null || cf != null, "-2006", "订单不存在");
			String subject = gb != null ? str(gb, "info_name") : str(cf, "item_title");
			String total = gb != null ? str(gb, "buy_amount") : str(cf, "pay_money");
			return obj("query", alipayOrder(sn, subject, total), "sn", sn);
		});

		// ------------------------------------------------ 服务、商户
		// 应用总是带 limit（未赋值时为 0），0 按默认每页条数
		on("v1/service/getServiceList", r -> pageNo(where(arr("services"), "type", r.s("type")), r, r.i("limit", 0) > 0 ? r.i("limit", 0) : PAGE));
		on("v1/service/getAct", r -> {
			JsonObject u = r.me();
			String key = "like".equals(r.s("act")) ? "$liked" : "$joined";
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : list(arr("services"))) {
				if ((!r.has("type") || r.s("type").equals(str(s, "type"))) && hasUid(s, key, u)) {
					out.add(s);
				}
			}
			return pageNo(out, r, r.i("limit", 0) > 0 ? r.i("limit", 0) : PAGE);
		});
		on("v1/service/getServiceDetail", r -> {
			// 详情页只带服务 id；商户页带商户 sid（id 为 "0" 或门店号，门店号时显示这家门店）
			JsonObject shop = find(arr("shops"), "shopId", r.s("id"));
			JsonObject s = find(arr("services"), "id", r.has("sid") ? r.s("sid") : r.s("id"));
			if (s == null) {
				JsonObject v = find(arr("verified"), "id", r.s("sid"));
				need(v != null, "-3001", "服务不存在");
				s = find(arr("services"), "type", str(v, "type"));
			}
			JsonObject o = pub(s).getAsJsonObject();
			if (shop != null) {
				o.add("shop", pub(shop));
			}
			o.addProperty("join", hasUid(s, "$joined", r.user) ? 1 : 0);
			o.addProperty("like", hasUid(s, "$liked", r.user) ? 1 : 0);
			o.addProperty("num_visit", String.valueOf((int) num(s, "num_visit") + 1));
			s.addProperty("num_visit", str(o, "num_visit"));
			return o;
		});
		on("v1/service/addAct", r -> {
			JsonObject s = item(arr("services"), r.s("id"), "服务");
			boolean like = "like".equals(r.s("act"));
			toggle(s, like ? "$liked" : "$joined", like ? "num_like" : "num_join", r.me(), true);
			return new Ok(like ? "喜欢成功" : "报名成功", null);
		});
		on("v1/service/disAct", r -> {
			JsonObject s = item(arr("services"), r.s("id"), "服务");
			boolean like = "like".equals(r.s("act"));
			toggle(s, like ? "$liked" : "$joined", like ? "num_like" : "num_join", r.me(), false);
			return new Ok("已取消", null);
		});
		on("v1/service/addActPass", r -> {
			Store.arr(db, "visits").add(obj("id", r.s("id"), "act", r.s("act"), "time", now()));
			return null;
		});
		on("v1/service/getVerifyList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject v : list(arr("verified"))) {
				if (str(v, "type").equals(r.s("type")) && (!r.has("city") || Store.sameCity(str(v, "city"), r.s("city")))) {
					out.add(v);
				}
			}
			return page(out, 0, 50);
		});
		H shops = r -> {
			double lat = r.d("laitude"), lng = r.d("longitude");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : list(arr("shops"))) {
				boolean match = r.has("tid") ? str(s, "tid").equals(r.s("tid"))
						: (!r.has("type") || str(s, "type").equals(r.s("type"))) && (!r.has("keyword") || str(s, "title").contains(r.s("keyword")));
				if (match && (!r.has("cid") || str(s, "cid").equals(r.s("cid")))) {
					JsonObject o = pub(s).getAsJsonObject();
					double d = lat == 0 ? 0 : Store.distance(lat, lng, num(s, "coordinate_y"), num(s, "coordinate_x"));
					o.addProperty("distance", String.valueOf(Math.round(d)));
					out.add(o);
				}
			}
			return page(out, 0, 50);
		};
		on("v1/service/nearbyShops", shops);
		on("v1/service/searchShopByKey", shops);
		on("v1/service/getServiceShopList", r -> pubAll(where(arr("shops"), "sid", r.s("sid"))));
		on("v1/service/visitShop", r -> {
			Store.arr(db, "visits").add(obj("shopId", r.s("shopId"), "title", r.s("title"), "tel", r.s("tel"), "time", now()));
			return null;
		});
		on("v1/housekeeping/getHKList", r -> page(list(arr("housekeeping")), r.i("offset", 0), PAGE));

		// ------------------------------------------------ 教育
		on("v1/edu/getSummary", r -> {
			JsonObject edu = db.getAsJsonObject("edu");
			JsonObject labels = edu.getAsJsonObject("labels");
			JsonObject out = new JsonObject();
			for (String kind : new String[] { "course", "school", "teacher" }) {
				JsonArray table = edu.getAsJsonArray(kind + "s");
				JsonArray withNum = new JsonArray();
				for (JsonElement e : labels.getAsJsonArray(kind)) {
					JsonObject l = e.getAsJsonObject().deepCopy();
					l.addProperty("num", where(table, "label_id", str(l, "id")).size());
					withNum.add(l);
				}
				out.add(kind, withNum);
				out.addProperty(kind + "_num", String.valueOf(table.size()));
			}
			return out;
		});
		on("v1/edu/getCourseList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : filter(db.getAsJsonObject("edu").getAsJsonArray("courses"), r, "label_id", "teacher_id", "school_id")) {
				if (!r.has("city") || Store.sameCity(str(c, "city"), r.s("city"))) {
					out.add(courseOut(c, r.user, false));
				}
			}
			return pageNo(out, r, PAGE);
		});
		on("v1/edu/getCourseDetail", r -> courseOut(item(db.getAsJsonObject("edu").getAsJsonArray("courses"), r.s("id"), "课程"), r.user, true));
		on("v1/edu/getSchoolList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject s : filter(db.getAsJsonObject("edu").getAsJsonArray("schools"), r, "label_id")) {
				out.add(schoolOut(s, r.user, false));
			}
			return pageNo(out, r, PAGE);
		});
		on("v1/edu/getSchoolDetail", r -> schoolOut(item(db.getAsJsonObject("edu").getAsJsonArray("schools"), r.s("id"), "机构"), r.user, true));
		on("v1/edu/getTeacherList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : filter(db.getAsJsonObject("edu").getAsJsonArray("teachers"), r, "label_id", "school_id")) {
				out.add(teacherOut(t, r.user, false));
			}
			return pageNo(out, r, PAGE);
		});
		on("v1/edu/getTeacherDetail", r -> teacherOut(item(db.getAsJsonObject("edu").getAsJsonArray("teachers"), r.s("id"), "老师"), r.user, true));
		on("v1/edu/getReviewList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject v : reversed(list(db.getAsJsonObject("edu").getAsJsonArray("reviews")))) {
				if (str(v, "type").equals(r.s("type")) && str(v, "tid").equals(r.s("id"))) {
					out.add(v);
				}
			}
			// 全部评价页不设 limit，发来的是 0：按默认页长
			return pageNo(out, r, r.i("limit", 0) > 0 ? r.i("limit", 0) : PAGE);
		});
		on("v1/edu/getSchoolShopList", r -> pageNo(where(db.getAsJsonObject("edu").getAsJsonArray("shops"), "school_id", r.s("id")), r, PAGE));
		on("v1/edu/addReview", r -> {
			JsonObject u = r.me();
			JsonObject target = item(eduTable(r.s("type")), r.s("id"), "评价对象");
			need(r.has("content"), "-1011", "请输入评价内容");
			JsonArray reviews = db.getAsJsonObject("edu").getAsJsonArray("reviews");
			reviews.add(obj("id", Store.nextId(), "type", r.s("type"), "tid", r.s("id"),
					"username", str(u, "nickname").isEmpty() ? str(u, "name") : str(u, "nickname"), "content", r.s("content"),
					"created", date(now(), "yyyy-MM-dd"), "act", "unlike".equals(r.s("act")) ? "unlike" : "like"));
			int total = 0, good = 0;
			for (JsonObject v : where(reviews, "tid", r.s("id"))) {
				if (str(v, "type").equals(r.s("type"))) {
					total++;
					good += "like".equals(str(v, "act")) ? 1 : 0;
				}
			}
			target.addProperty("review_num", String.valueOf(total));
			target.addProperty("review_rate", String.valueOf(good * 100 / total));
			return new Ok("评价成功", null);
		});
		H eduAct = r -> {
			JsonObject target = item(eduTable(r.s("type")), r.s("id"), "对象");
			toggle(target, "$liked", "like_num", r.me(), r.path.endsWith("addAct"));
			return null;
		};
		on("v1/edu/addAct", eduAct);
		on("v1/edu/disAct", eduAct);
		on("v1/edu/addCourseSubscribe", r -> {
			need(r.has("name"), "-1016", "请输入姓名");
			checkPhone(r.s("tel"));
			Store.arr(db, "edu_subscribes").add(obj("id", r.s("id"), "name", r.s("name"), "tel", r.s("tel"), "content", r.s("content")));
			return new Ok("预约成功", null);
		});
		on("v1/edu/addSchoolJoin", r -> {
			need(r.has("name"), "-1016", "请输入姓名");
			checkPhone(r.s("tel"));
			Store.arr(db, "edu_joins").add(obj("id", r.s("id"), "name", r.s("name"), "tel", r.s("tel"), "content", r.s("content")));
			return new Ok("提交申请成功", null);
		});
		on("v1/edu/buyCourse", r -> {
			JsonObject u = r.me();
			JsonObject c = item(db.getAsJsonObject("edu").getAsJsonArray("courses"), r.s("course_id"), "课程");
			JsonObject pack = find(c.getAsJsonArray("package"), "id", r.s("package_id"));
			need(pack != null, "-6003", "请选择套餐");
			need(r.has("name"), "-1016", "请输入姓名");
			checkPhone(r.s("tel"));
			arr(u, "edu_orders").add(obj("id", Store.nextId(), "sn", "ED" + date(now(), "yyyyMMdd") + Store.nextId(), "name", str(c, "name"),
					"created", date(now(), "yyyy-MM-dd HH:mm"), "package", str(pack, "name") + " ￥" + str(pack, "price"), "state", "0"));
			return new Ok("购买成功", null);
		});
		on("v1/edu/getMyOrderList", r -> pageNo(reversed(list(arr(r.me(), "edu_orders"))), r, PAGE));

		// ------------------------------------------------ 众筹
		on("v1/crowdfunding/viewList", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : list(arr("cf_projects"))) {
				if (!r.has("op_type") || "0".equals(r.s("op_type")) || r.s("op_type").equals(str(p, "op_type"))) {
					out.add(cfOut(p));
				}
			}
			JsonObject pg = page(out, r.i("offset", 0), PAGE);
			return obj("count", out.size(), "zc_list", pg.get("list"), "current_time", String.valueOf(now()));
		});
		on("v1/crowdfunding/detail", r -> {
			JsonObject p = cfProject(r.s("id"));
			String themeId = str(p, "theme_id");
			return obj("ppid", str(p, "ppid"), "item_status", str(p, "status"), "current_time", String.valueOf(now()),
					"replyCount", String.valueOf(themeId.isEmpty() ? 0 : repliesOf(themeId).size()), "item", cfOut(p),
					"subItems", pub(p.get("subs")), "theme", themeId.isEmpty() ? null : obj("id", themeId));
		});
		on("v1/crowdfunding/getInformations", r -> pub(arr("cf_informations")));
		on("v1/crowdfunding/participatedUsers", r -> {
			List<JsonObject> out = reversed(where(arr("cf_participants"), "zid", r.s("id")));
			return page(out, r.i("offset", 0), PAGE);
		});
		on("v1/crowdfunding/getStockList", r -> {
			List<JsonObject> out = reversed(where(Store.arr(db, "cf_stocks"), "zid", r.s("zid")));
			return page(out, r.i("offset", 0), PAGE);
		});
		on("v1/crowdfunding/stockadd", r -> {
			JsonObject u = r.me();
			JsonObject p = cfProject(r.s("zid"));
			need("3".equals(str(p, "op_type")) || "4".equals(str(p, "op_type")), "-7001", "该项目不接受预约");
			need(r.has("name"), "-1016", "请输入姓名");
			checkPhone(r.s("tel"));
			need(r.d("money") > 0, "-7002", "请输入预约金额");
			JsonObject s = obj("id", Store.nextId(), "zid", str(p, "id"), "uid", str(u, "uid"), "name", r.s("name"), "nickName", str(u, "nickname"),
					"userImage", str(u, "image"), "tel", r.s("tel"), "money", money(r.d("money")), "pay_money", money(r.d("money")),
					"content", r.s("content"), "created", String.valueOf(now()));
			Store.arr(db, "cf_stocks").add(s);
			return new Ok("提交申请成功！", Store.el(List.of(obj("id", str(s, "id")))));
		});
		H cfPay = r -> {
			JsonObject u = r.me();
			JsonObject order;
			if (r.path.endsWith("repay")) {
				order = item(arr(u, "cf_orders"), r.s("order_id"), "订单");
				need(!"1".equals(str(order, "pay_status")), "-7003", "订单已支付");
			} else {
				JsonObject p = cfProject(r.s("zid"));
				need("2".equals(str(p, "status")), "-7004", "项目不在众筹期内");
				JsonObject sub = find(p.getAsJsonArray("subs"), "id", r.s("zsid"));
				need(sub != null, "-7005", "请选择支持档位");
				int n = Math.max(1, r.i("random", 1));
				double amount = num(sub, "money") * n;
				JsonObject c = coupon(u, r.s("coupon"), "crowdfunding");
				double off = c != null && num(c, "min_price") <= amount ? num(c, "price") : 0;
				if ("1".equals(r.s("pay_type"))) {
					// 余额支付失败时不留下订单，也不用掉代金券
					checkTranspwd(u, r.s("trans_pwd"));
					need(amount - off <= num(u, "balance") + 1e-9, "-4015", "余额不足，请先充值");
				}
				if (off > 0) {
					c.addProperty("status", "2");
				}
				String sn = "ZC" + date(now(), "yyyyMMdd") + Store.nextId();
				order = obj("id", Store.nextId(), "sn", sn, "exp_no", sn, "zid", str(p, "id"), "zsid", str(sub, "id"), "item_name", str(p, "item_name"),
						"item_title", str(p, "item_name"), "item_pic", str(p, "pic"), "subitem_name", str(sub, "title"), "item_status", str(p, "status"),
						"random", String.valueOf(n), "money", money(amount), "voucher_money", money(off), "pay_money", money(amount - off),
						"created", String.valueOf(now()), "updated", String.valueOf(now()), "status", "0", "pay_status", "0",
						"pay_type", r.s("pay_type"), "pay_time", "", "prize_desc", str(sub, "desc"), "random_list", new JsonArray());
				arr(u, "cf_orders").add(order);
			}
			if ("1".equals(r.s("pay_type"))) {
				payFromBalance(u, r.s("trans_pwd"), num(order, "pay_money"), 3);
				cfPaid(u, order);
			}
			return new Ok("提交成功", obj("sn", str(order, "sn"), "id", str(order, "id"), "points", "0", "pointsAct", ""));
		};
		on("v1/crowdfunding/submitOrder", cfPay);
		on("v1/crowdfunding/repay", cfPay);
		on("v1/crowdfunding/myParticipated", r -> {
			List<JsonObject> out = reversed(list(arr(r.me(), "cf_orders")));
			return page(out, r.i("offset", 0), r.i("count", PAGE));
		});
		on("v1/crowdfunding/orderDetail", r -> pub(item(arr(r.me(), "cf_orders"), r.s("id"), "订单")));
		on("v1/crowdfunding/prizeDetail", r -> {
			JsonObject p = cfProject(r.s("id"));
			need(p.has("prize"), "-7006", "尚未开奖");
			return pub(p.get("prize"));
		});
		on("v1/crowdfunding/getCrowdfundingReplys", r -> {
			String themeId = str(cfProject(r.s("id")), "theme_id");
			List<JsonObject> out = themeId.isEmpty() ? new ArrayList<JsonObject>() : reversed(repliesOf(themeId));
			return page(out, r.i("offset", 0), PAGE);
		});
		on("v1/crowdfunding/getMyPrizes", r -> {
			List<JsonObject> out = reversed(list(arr(r.me(), "prizes")));
			return page(out, r.i("offset", 0), r.i("count", PAGE));
		});
		on("v1/crowdfunding/saveGetPrizeInfo", r -> {
			JsonObject prize = item(arr(r.me(), "prizes"), r.s("random_id"), "奖品");
			need(r.has("receiver_name") && r.has("receiver_address"), "-7007", "请填写收货信息");
			checkPhone(r.s("receiver_tel"));
			checkCertify(r.s("certifyNo"));
			prize.addProperty("status", "2");
			prize.addProperty("addr_id", Store.nextId());
			prize.addProperty("note", (r.s("receiver_name") + " " + r.s("receiver_tel") + " " + r.s("receiver_address") + " " + r.s("comment")).trim());
			return new Ok("领取成功", null);
		});
		on("v1/crowdfunding/activateCoupon", r -> activate(r, "crowdfunding"));
		on("v1/coupon/activateCoupon", r -> activate(r, "finacial"));
		on("v1/crowdfunding/getCoupons", r -> {
			List<JsonObject> out = where(arr(r.me(), "coupons"), "use_type", r.s("use_type"));
			return page(reversed(out), 0, 100);
		});
		on("v1/crowdfunding/getCanUseCoupons", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : where(arr(r.me(), "coupons"), "use_type", "crowdfunding")) {
				if ("1".equals(str(c, "status")) && (!r.has("money") || num(c, "min_price") <= r.d("money"))) {
					out.add(c);
				}
			}
			return page(out, 0, 100);
		});

		// ------------------------------------------------ 理财
		on("v1/wealth/getOnSaleList", r -> {
			JsonObject c = community(r.cid(""));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : list(arr("products"))) {
				boolean here = "0".equals(str(p, "community_id")) || r.cid("").equals(str(p, "community_id"));
				if (here && (c == null || "1".equals(str(c, "type")))) {
					out.add(p);
				}
			}
			return obj("list", pubAll(out), "count", String.valueOf(out.size()));
		});
		on("v1/wealth/getTotalSale", r -> pub(db.get("total_sale")));
		on("v1/wealth/getProductDetail", r -> pub(product(r.s("pid"))));
		on("v1/wealth/getUserOrders", r -> {
			JsonObject u = r.me();
			String[] keys = { "todo", "ing", "tocheck", "redeem" };
			JsonObject out = new JsonObject();
			for (int s = 0; s < keys.length; s++) {
				JsonArray l = new JsonArray();
				for (JsonObject o : reversed(where(arr(u, "wealth_orders"), "status", String.valueOf(s)))) {
					l.add(orderOut(o));
				}
				out.add(keys[s] + "_list", l);
				out.addProperty(keys[s] + "_count", l.size());
			}
			return out;
		});
		on("v1/wealth/getOrderDetail", r -> orderOut(item(arr(r.me(), "wealth_orders"), r.s("orderid"), "订单")));
		on("v1/wealth/buyProduct", r -> {
			JsonObject u = r.me();
			need("2".equals(str(u, "verify_type")), "-4001", "请先实名认证");
			JsonObject p = product(r.s("pid"));
			double amount = r.d("money");
			need(amount >= num(p, "begin_money"), "-4002", "起购金额为" + str(p, "begin_money") + "元");
			JsonObject c = coupon(u, r.s("coupon"), "finacial");
			// 代金券抵付款：满足最低金额时，付 money 减券额
			double off = c != null && num(c, "min_price") <= amount ? num(c, "price") : 0;
			boolean balance = r.i("pay_type", 1) == 1;
			String points = "0";
			if (balance) {
				payFromBalance(u, r.s("trans_pwd"), amount - off, 3);
				sold(u, amount);
				points = award(u, "order", (int) Math.max(1, amount / 1000));
			} else {
				checkTranspwd(u, r.s("trans_pwd"));
			}
			if (off > 0) {
				c.addProperty("status", "2");
			}
			JsonObject room = myRoom(u, r.s("room"));
			JsonObject order = obj("id", Integer.parseInt(Store.nextId()), "pid", str(p, "id"), "buy_time", date(now(), "yyyy-MM-dd HH:mm:ss"),
					"money", money(amount), "rate", str(p, "rate"), "interest_date", String.valueOf(now() + 86400),
					"property_bill_time", "", "pay_type", r.i("pay_type", 1), "status", balance ? 1 : 0,
					"voucher_money", money(off), "done_cut", "0",
					"profit_info", obj("done_profit", "0.00", "done_cut", "0.00", "detail", new JsonArray()),
					"property_info", obj("name", str(community(r.cid("")), "name"), "park_type", "", "park_price", str(room, "park_price"),
							"manage_price", str(room, "manage_price"), "area", str(room, "area"), "room", r.s("room")));
			arr(u, "wealth_orders").add(order);
			return new Ok("购买成功", obj("points", points, "pointsAct", "order"));
		});
		on("v1/wealth/payOrder", r -> {
			JsonObject u = r.me();
			JsonObject o = item(arr(u, "wealth_orders"), r.s("order_id"), "订单");
			need("0".equals(str(o, "status")), "-4003", "订单无需支付");
			payFromBalance(u, r.s("trans_pwd"), num(o, "money") - num(o, "voucher_money"), 3);
			sold(u, num(o, "money"));
			o.addProperty("status", 1);
			o.addProperty("pay_type", 1);
			return new Ok("支付成功", obj("points", award(u, "order", (int) Math.max(1, num(o, "money") / 1000)), "pointsAct", "order"));
		});
		on("v1/wealth/redeemCalculate", r -> {
			JsonObject o = item(arr(r.me(), "wealth_orders"), r.s("orderid"), "订单");
			need("1".equals(str(o, "status")), "-4004", "该订单暂不能赎回");
			return obj("done_profit", money(num(o, "done_cut")), "actual_profit", money(profitOf(o)), "voucher_money", money(num(o, "voucher_money")));
		});
		on("v1/wealth/redeem", r -> {
			JsonObject u = r.me();
			JsonObject o = item(arr(u, "wealth_orders"), r.s("orderid"), "订单");
			need("1".equals(str(o, "status")), "-4004", "该订单暂不能赎回");
			o.addProperty("status", 3);
			u.addProperty("freeze", money(num(u, "freeze") + num(o, "money") - num(o, "voucher_money") + profitOf(o) - num(o, "done_cut")));
			return new Ok("赎回申请已提交", null);
		});

		// ------------------------------------------------ 资金、银行卡、提现
		on("v1/account/moneyLog", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject l : reversed(list(arr(r.me(), "money_log")))) {
				if (!r.has("type") || "0".equals(r.s("type")) || r.s("type").equals(str(l, "tran_type"))) {
					out.add(l);
				}
			}
			return page(out, r.i("offset", 0), r.i("count", 20));
		});
		on("v1/account/getBanks", r -> obj("list", pub(arr("banks"))));
		on("v1/account/myBankCards", r -> obj("list", pub(arr(r.me(), "cards"))));
		on("v1/account/addBank", r -> {
			JsonObject u = r.me();
			need("2".equals(str(u, "verify_type")), "-4001", "请先实名认证");
			need(r.s("card_number").matches("\\d{12,19}"), "-4005", "银行卡号不正确");
			JsonObject bank = find(arr("banks"), "bank_code", r.s("bank_code"));
			need(bank != null, "-4006", "请选择银行");
			need(find(arr(u, "cards"), "card_number", r.s("card_number")) == null, "-4007", "该银行卡已添加");
			JsonObject card = pub(bank).getAsJsonObject();
			card.addProperty("id", Integer.parseInt(Store.nextId()));
			card.addProperty("card_number", r.s("card_number"));
			card.addProperty("$branch", r.s("bank_branch") + " " + r.s("prov") + r.s("city"));
			arr(u, "cards").add(card);
			return new Ok("添加成功", null);
		});
		on("v1/account/delBank", r -> {
			JsonObject u = r.me();
			JsonObject card = find(arr(u, "cards"), "id", r.s("id"));
			need(card != null, "-4013", "银行卡不存在");
			arr(u, "cards").remove(card);
			return new Ok("删除成功", null);
		});
		on("v1/account/recharge", r -> {
			JsonObject u = r.me();
			need(find(arr(u, "cards"), "id", r.s("card_id")) != null, "-4013", "尚未设置银行卡信息");
			double amount = r.d("money");
			need(amount > 0 && amount <= 50000, "-4008", "单笔充值金额为0.01-50000元");
			checkTranspwd(u, r.s("transpwd"));
			u.addProperty("balance", money(num(u, "balance") + amount));
			moneyLog(u, amount, 2, 0);
			return new Ok("充值成功", null);
		});
		on("v1/account/withdraw", r -> {
			JsonObject u = r.me();
			need(find(arr(u, "cards"), "id", r.s("card_id")) != null, "-4013", "尚未设置银行卡信息");
			double amount = r.d("cashval");
			need(amount > 0, "-4016", "请输入提现金额");
			checkTranspwd(u, r.s("transpwd"));
			need(amount <= num(u, "balance") + 1e-9, "-4015", "提现金额超出账户余额");
			u.addProperty("balance", money(num(u, "balance") - amount));
			moneyLog(u, -amount, 1, 1);
			return new Ok("提现申请已提交", obj("balance", str(u, "balance")));
		});
		on("v1/account/setAutoWithdraw", r -> {
			JsonObject u = r.me();
			JsonObject card = find(arr(u, "cards"), "id", r.s("card_id"));
			need(card != null, "-4013", "尚未设置银行卡信息");
			need(r.d("cashval") >= 100, "-4009", "自动提现金额不能少于100元");
			checkTranspwd(u, r.s("transpwd"));
			u.addProperty("auto_withdraw", "1");
			u.add("$auto", obj("id", Store.nextId(), "bank_icon", str(card, "icon"), "bank_name", str(card, "bank_name"),
					"card_number", str(card, "card_number"), "money", money(r.d("cashval")), "date", r.s("withdraw_date")));
			arr(u, "auto_log").add(obj("desc", "设置自动提现：每月" + r.s("withdraw_date") + "日提现" + money(r.d("cashval")) + "元",
					"created", String.valueOf(now())));
			return new Ok("设置成功", null);
		});
		on("v1/account/getAutoWithdrawDetail", r -> {
			JsonObject u = r.me();
			need(u.has("$auto"), "-4010", "尚未设置自动提现");
			return pub(u.get("$auto"));
		});
		on("v1/account/delAutoWithdraw", r -> {
			JsonObject u = r.me();
			need(u.has("$auto"), "-4010", "尚未设置自动提现");
			u.remove("$auto");
			u.addProperty("auto_withdraw", "0");
			arr(u, "auto_log").add(obj("desc", "取消自动提现", "created", String.valueOf(now())));
			return new Ok("已取消自动提现", null);
		});
		on("v1/account/autoWithdrawLog", r -> pub(Store.el(reversed(list(arr(r.me(), "auto_log"))))));
	}
}
