/*
 * 后台替身（backend stand-in），为本项目编写：WebView 打开的网页，以及地图地点搜索 ws/place/v1/search。
 */
package com.cf88.community.backend;

import static com.cf88.community.backend.Store.arr;
import static com.cf88.community.backend.Store.find;
import static com.cf88.community.backend.Store.num;
import static com.cf88.community.backend.Store.obj;
import static com.cf88.community.backend.Store.str;

import com.cf88.community.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pages {

	private static final List<String> PAGES = Arrays.asList("v1/news/getNewsDetail", "v1/wealth/getProductDetail",
			"v1/groupon/getGrouponDetail", "v1/crowdfunding/getItemDetail", "v1/housekeeping/getHKByID", "v1/points/rule",
			"v1/wealth/viewPact", "v1/wealth/getOrderDetail", "h5/light", "h5/invite", "h5/crowdfunding");

	private Pages() {
	}

	static boolean isPage(String path) {
		return PAGES.contains(path);
	}

	static String page(Req r) {
		switch (r.path) {
		case "v1/news/getNewsDetail": {
			JsonObject n = find(arr("news"), "id", r.s("id"));
			return n == null ? html("资讯", "<p>该资讯已删除。</p>")
					: html(str(n, "title"), "<p class='t'>浏览 " + str(n, "num_views") + "</p><img src='" + str(n, "img_big") + "'/>" + str(n, "$content"));
		}
		case "v1/wealth/getProductDetail": {
			JsonObject p = find(arr("products"), "id", r.s("pid"));
			if (p == null) {
				return html("产品", "<p>产品不存在。</p>");
			}
			String type = str(p, "property_type");
			String months = str(p, "invest_time");
			String body = "<p>" + str(p, "desc") + "</p><p>年化收益率 " + str(p, "rate") + "%，起购 " + str(p, "begin_money") + " 元，期限 "
					+ months + " 个月</p><p>" + str(p, "detail") + "</p>"
					// 零钱宝(1)填购买金额，amount、buyMoney 都是它；物业宝(2)、停车宝(3)填每月费用，amount 是月费，buyMoney 是月费×120
					+ "<p>" + ("1".equals(type) ? "购买金额" : "2".equals(type) ? "每月物业费" : "每月停车费") + " <input id='amount' value='"
					+ ("1".equals(type) ? str(p, "begin_money") : "") + "'/> 元</p>"
					+ "<script>function getProductValue(){var a=document.getElementById('amount').value;"
					+ "var buy=" + ("1".equals(type) ? "a" : "String(a*120)") + ";"
					+ "IProductionInfo.getProductValue(JSON.stringify({type:'" + type + "',amount:a,month:'" + months + "',buyMoney:buy}));}"
					+ "window.onload=function(){if(window.DomEvent)DomEvent.domReady();};</script>";
			return html(str(p, "name"), body);
		}
		case "v1/groupon/getGrouponDetail": {
			JsonObject g = find(arr("groupons"), "id", r.s("id"));
			return g == null ? html("团购", "<p>商品不存在。</p>")
					: html(str(g, "name"), "<img src='" + str(g, "goods_img") + "'/><p>现价 ￥" + str(g, "price_now") + "/" + str(g, "min_unit")
							+ "，原价 ￥" + str(g, "price_ago") + "</p><p>已售 " + str(g, "num_yet") + "，库存 " + str(g, "inventory") + "</p>"
							+ str(g, "$content"));
		}
		case "v1/crowdfunding/getItemDetail": {
			JsonObject p = find(arr("cf_projects"), "id", r.s("id"));
			return p == null ? html("众筹", "<p>项目不存在。</p>")
					: html(str(p, "item_name"), "<img src='" + str(p, "pic") + "'/><p>" + str(p, "desc") + "</p><p>目标 " + str(p, "total_amount")
							+ " 元，已筹 " + str(p, "total_money") + " 元</p>" + str(p, "$content"));
		}
		case "v1/housekeeping/getHKByID": {
			JsonObject h = find(arr("housekeeping"), "id", r.s("id"));
			return h == null ? html("家政", "<p>服务不存在。</p>")
					: html(str(h, "name"), "<img src='" + str(h, "img") + "'/><p>" + str(h, "content") + "</p>" + str(h, "$content")
							+ "<p>电话：" + str(h, "phone") + "</p>");
		}
		case "v1/points/rule":
			return html("e币获取规则", "<ul><li>注册：e币+100</li><li>每日登录：e币+5</li><li>发帖：e币+5</li><li>回复：e币+2</li>"
					+ "<li>每日分享：e币+5</li><li>完善资料、上传头像：各e币+5</li><li>购买团购、理财产品：按金额奖励</li></ul>");
		case "v1/wealth/viewPact": {
			JsonObject u = r.user != null ? r.user : Store.user(r.s("uid"));
			JsonObject o = u == null ? null : find(arr(u, "wealth_orders"), "id", r.s("orderid"));
			if (o == null) {
				return html("合同", "<p>没有找到该合同。</p>");
			}
			JsonObject p = find(arr("products"), "id", str(o, "pid"));
			return html("理财合同", "<p>甲方：" + str(u, "realname") + "（身份证 " + str(u, "certify_no") + "）</p><p>产品：" + str(p, "name")
					+ "，金额 " + str(o, "money") + " 元，年化 " + str(o, "rate") + "%，购买时间 " + str(o, "buy_time") + "</p>"
					+ "<p>双方同意按产品说明书约定计息和赎回。</p>");
		}
		case "v1/wealth/getOrderDetail": {
			JsonObject o = r.user == null ? null : find(arr(r.user, "wealth_orders"), "id", r.s("orderid"));
			if (o == null) {
				return html("订单详情", "<p>请登录后查看订单。</p>");
			}
			JsonObject p = find(arr("products"), "id", str(o, "pid"));
			String[] states = { "待支付", "已生效", "待确认", "赎回中" };
			return html("订单详情", "<p>" + str(p, "name") + "</p><p>金额 " + str(o, "money") + " 元，年化 " + str(o, "rate") + "%</p>"
					+ "<p>状态：" + states[(int) num(o, "status")] + "</p><p>购买时间：" + str(o, "buy_time") + "</p>");
		}
		case "h5/light":
			return html(r.s("name"), "<p>" + r.s("name") + "（轻应用示例页）</p>");
		case "h5/invite":
			return html("邀请邻居", "<p>邀请码 " + r.s("invite") + "，下载e社区，和邻居一起生活。</p>");
		default:
			JsonObject p = find(arr("cf_projects"), "id", r.s("id"));
			return html("众筹", p == null ? "<p>一起来支持社区众筹。</p>" : "<p>" + str(p, "item_name") + "：" + str(p, "desc") + "</p>");
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
				+ "<title>" + title + "</title><style>body{font-family:sans-serif;padding:8px}img{max-width:100%}.t{color:#888}</style>"
				+ "</head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	// ---------------------------------------------------------------- map place search

	private static final Pattern NEARBY = Pattern.compile("nearby\\(([-\\d.]+),([-\\d.]+),(\\d+)\\)");
	/**
	 * Only the city name inside region(...) is read here and the auto-extend flag after the comma
	 * is ignored, so results always stay in that city, whereas the real place search service may
	 * widen the search beyond the city when that flag is 1.
	 */
	private static final Pattern REGION = Pattern.compile("region\\(([^,)]*)");

	/** 按关键字搜地点：nearby(纬度,经度,半径) 按距离，region(城市,0) 按城市。回 {status, message, count, data}。 */
	static JsonObject placeSearch(Req r) {
		String keyword = r.s("keyword");
		Matcher near = NEARBY.matcher(r.s("boundary"));
		Matcher region = REGION.matcher(r.s("boundary"));
		boolean isNear = near.find();
		String city = !isNear && region.find() ? region.group(1) : "";
		double lat = isNear ? Double.parseDouble(near.group(1)) : 0, lng = isNear ? Double.parseDouble(near.group(2)) : 0;
		double radius = isNear ? Double.parseDouble(near.group(3)) : 0;
		if (!isNear && city.isEmpty()) {
			return obj("status", 310, "message", "请求参数信息有误", "count", 0, "data", new JsonArray());
		}
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonElement e : arr("pois")) {
			JsonObject p = e.getAsJsonObject();
			boolean matches = keyword.isEmpty() || str(p, "title").contains(keyword) || str(p, "category").contains(keyword);
			double d = isNear ? Store.distance(lat, lng, num(p, "lat"), num(p, "lng")) : 0;
			boolean inArea = isNear ? d <= radius : str(p, "address").startsWith(city.replace("市", ""));
			if (matches && inArea) {
				hits.add(obj("id", str(p, "id"), "title", str(p, "title"), "address", str(p, "address"), "tel", str(p, "tel"),
						"category", str(p, "category"), "type", 0, "location", obj("lat", num(p, "lat"), "lng", num(p, "lng")),
						"_distance", Math.round(d)));
			}
		}
		hits.sort(Comparator.comparingDouble(h -> num(h, "_distance")));
		// page_size is only kept at least 1 and has no upper bound here, unlike the real place
		// search service, which caps it at 20 results per page.
		int size = Math.max(1, r.i("page_size", 10));
		int from = (Math.max(1, r.i("page_index", 1)) - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = from; i < Math.min(hits.size(), from + size); i++) {
			data.add(hits.get(i));
		}
		return obj("status", 0, "message", "query ok", "count", hits.size(), "data", data);
	}
}
