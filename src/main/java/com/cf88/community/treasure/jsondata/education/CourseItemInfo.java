/*
 * Gson model of a single course's detail, with no response envelope of its own. Scalar values
 * arrive as strings. Nested groups reuse education types: SchoolItemInfo for the hosting school,
 * TeacherItemInfo for the teacher and SchoolItemShopItem for venues. The shop, package and extend
 * wrappers each hold one list field, matching the server's objects keyed by list. Fields are
 * private and have only getters, so Gson fills them by reflection.
 */
package com.cf88.community.treasure.jsondata.education;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程详情；price 为单价，num 为课时数（整数文本），img 可为逗号分隔的多张图
 * school、teacher 是承办机构与主讲老师，shop、package 为 {"list":[...]}，
 * extend 为 {"list":{"分组名":[{"key","value"}]}}；like_num 为整数文本，is_liked 为 "0"/"1" 或空
 */
public class CourseItemInfo implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String label;
	@Expose
	private String price;
	@Expose
	private String num;
	@Expose
	private String img;
	@Expose
	private String intro;
	@Expose
	private String content;
	@Expose
	private String like_num;
	@Expose
	private String is_liked;
	@Expose
	private String review_num;
	@Expose
	private String review_rate;
	@Expose
	private SchoolItemInfo school;
	@Expose
	private TeacherItemInfo teacher;
	@Expose
	private CourseItemShop shop;
	/**
	 * Renamed because package is a Java keyword and cannot be a field name.
	 */
	@Expose
	@SerializedName("package")
	private CourseItemPackage courseItemPackage;
	@Expose
	private CourseItemExtend extend;

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getImg() {
		return img;
	}

	public String getIntro() {
		return intro;
	}

	public String getContent() {
		return content;
	}

	public String getLike_num() {
		return like_num;
	}

	public String getIs_liked() {
		return is_liked;
	}

	public String getReview_num() {
		return review_num;
	}

	public String getReview_rate() {
		return review_rate;
	}

	public SchoolItemInfo getSchool() {
		return school;
	}

	public TeacherItemInfo getTeacher() {
		return teacher;
	}

	public CourseItemShop getShop() {
		return shop;
	}

	public CourseItemPackage getCourseItemPackage() {
		return courseItemPackage;
	}

	public CourseItemExtend getExtend() {
		return extend;
	}

	/**
	 * Reuses SchoolItemShopItem, so course venues and school venues parse into the same type.
	 */
	public static class CourseItemShop implements Serializable {
		@Expose
		private List<SchoolItemShopItem> list;

		public List<SchoolItemShopItem> getList() {
			return list;
		}
	}

	/**
	 * Wrapper whose list holds the purchasable packages; it is null when the JSON has no package
	 * object.
	 */
	public static class CourseItemPackage implements Serializable {
		@Expose
		private List<CourseItemPackageItem> list;

		public List<CourseItemPackageItem> getList() {
			return list;
		}
	}

	/**
	 * 课程包：名字与总价
	 */
	public static class CourseItemPackageItem implements Serializable {
		@Expose
		private String id;
		@Expose
		private String name;
		@Expose
		private String price;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}
	}

	/**
	 * 扩展信息：分组名 -> 该组的 key/value 条目，保持服务器给出的顺序
	 */
	public static class CourseItemExtend implements Serializable {
		/**
		 * Gson creates the declared LinkedHashMap and inserts the groups as it reads them, which
		 * is how the group order is kept. Changing the type to HashMap would lose that order.
		 */
		@Expose
		private LinkedHashMap<String, List<CourseItemExtendItem>> list;

		public LinkedHashMap<String, List<CourseItemExtendItem>> getList() {
			return list;
		}
	}

	/**
	 * One key and value row inside an extend group; both are plain strings.
	 */
	public static class CourseItemExtendItem implements Serializable {
		@Expose
		private String key;
		@Expose
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
