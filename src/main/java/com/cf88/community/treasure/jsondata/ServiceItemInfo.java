/*
 * Maps both service list entries and the service detail reply. List screens use the summary
 * fields, while the detail also fills HTML content, shop, offers, recommended products and
 * contacts. Gson maps each nested type from its own JSON key.
 */
package com.cf88.community.treasure.jsondata;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 一项服务（教育、公益、医疗、养老、商家）：列表中的一条，也是服务详情的 data
 */
public class ServiceItemInfo implements Serializable {
	@Expose public String id;
	@Expose public String title;
	@Expose public String intro;
	/** 详情的 HTML；教育、公益、养老详情页先做 URL 解码再显示 */
	@Expose public String content;
	/** 商家详情中为以 ";" 分隔的多张轮播图 */
	@Expose public String img;
	/** "yyyy-MM-dd HH:mm:ss"，列表只显示日期部分 */
	@Expose public String created;
	/**
	 * Visit and join counts arrive as numeric strings.
	 */
	@Expose public String num_visit;
	@Expose public String num_join;
	/** 喜欢人数（数字字符串） */
	@Expose public String num_like;
	/** 当前用户是否喜欢：0 否，1 是 */
	@Expose public int like;
	/** 当前用户是否已报名：0 否，1 是 */
	@Expose public int join;
	/** 更多信息的网页地址 */
	@Expose public String dp_url;
	/**
	 * This is null when the JSON has no "shop" key, so check it before reading its fields.
	 */
	@Expose public ServiceItemShop shop;
	/** 优惠信息 */
	@Expose public List<ServiceItemKeyvalItem> keyval;
	/** 推荐产品 */
	@Expose public List<ServiceRecommendItem> groups;
	/** 联系商家，形如 {"data":{"list":[...]}} */
	@Expose public ServiceItemContact contact;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getIntro() {
		return intro;
	}
	public String getContent() {
		return content;
	}
	public String getImg() {
		return img;
	}
	public String getCreated() {
		return created;
	}
	public String getNum_visit() {
		return num_visit;
	}
	public String getNum_join() {
		return num_join;
	}
	public String getNum_like() {
		return num_like;
	}
	/**
	 * like and join are ints, so a missing key reads as 0, the same as not liked or not joined.
	 */
	public int getLike() {
		return like;
	}
	public int getJoin() {
		return join;
	}
	public String getDp_url() {
		return dp_url;
	}
	public ServiceItemShop getShop() {
		return shop;
	}
	public List<ServiceItemKeyvalItem> getKeyval() {
		return keyval;
	}
	public List<ServiceRecommendItem> getGroups() {
		return groups;
	}
	public ServiceItemContact getContact() {
		return contact;
	}

	/**
	 * 店铺：coordinate_x/coordinate_y 为经纬度文字，两者都有时才能打开地图
	 */
	public static class ServiceItemShop implements Serializable {
		/**
		 * This class has no getters, so its fields are read directly.
		 */
		@Expose public String title;
		@Expose public String tel;
		@Expose public String address;
		/**
		 * Both coordinates are text, so parse each as a double, such as "22.5". Treat either one
		 * being null or empty as having no map.
		 */
		@Expose public String coordinate_x;
		@Expose public String coordinate_y;
	}

	/**
	 * Holds one offer line with title, data and desc texts, each null when absent.
	 */
	public static class ServiceItemKeyvalItem implements Serializable {
		@Expose public String title;
		@Expose public String data;
		@Expose public String desc;

		public String getTitle() {
			return title;
		}
		public String getData() {
			return data;
		}
		public String getDesc() {
			return desc;
		}
	}

	/**
	 * Holds a recommended product with name and price as text. It has no getters, so the fields
	 * are read directly.
	 */
	public static class ServiceRecommendItem implements Serializable {
		@Expose public String name;
		@Expose public String price;
	}

	/**
	 * The items are reached as contact.getData().getList(), and any level may be null when its key
	 * is missing.
	 */
	public static class ServiceItemContact implements Serializable {
		@Expose public ServiceItemContactData data;

		public ServiceItemContactData getData() {
			return data;
		}
	}

	public static class ServiceItemContactData implements Serializable {
		@Expose public List<ServiceItemContactItem> list;

		public List<ServiceItemContactItem> getList() {
			return list;
		}
	}

	/**
	 * Holds one contact with name, address and phone as text.
	 */
	public static class ServiceItemContactItem implements Serializable {
		@Expose public String name;
		@Expose public String addr;
		@Expose public String tel;

		public String getName() {
			return name;
		}
		public String getAddr() {
			return addr;
		}
		public String getTel() {
			return tel;
		}
	}
}
