/*
 * Gson model of an education school, read by Gson from both list and detail JSON. Keys a response
 * lacks stay null, so in a list row course, teacher and shop are null. Each wrapper holds a single
 * list field that matches the server's objects keyed by list. The course and teacher items carry
 * only id, name and image. Counts and rates are strings and need parsing before arithmetic.
 */
package com.cf88.community.treasure.jsondata.education;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 教育机构；列表中只有基本信息，详情中还有 course、teacher、shop 三组（各为 {"list":[...]}）
 * label 与 img 可为逗号分隔的多个值；like_num 为整数文本，is_liked 为 "0"/"1" 或空
 */
public class SchoolItemInfo implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String img;
	@Expose
	private String intro;
	@Expose
	private String content;
	@Expose
	private String label;
	@Expose
	private String tel;
	@Expose
	private String like_num;
	@Expose
	private String is_liked;
	@Expose
	private String review_num;
	@Expose
	private String review_rate;
	/**
	 * Null for list rows. In detail, check both this wrapper and getCourse().getList() before
	 * iterating.
	 */
	@Expose
	private SchoolItemCourse course;
	@Expose
	private SchoolItemTeacher teacher;
	/**
	 * Null for list rows, like course and teacher.
	 */
	@Expose
	private SchoolItemShop shop;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public String getLabel() {
		return label;
	}

	public String getTel() {
		return tel;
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

	public SchoolItemCourse getCourse() {
		return course;
	}

	public SchoolItemTeacher getTeacher() {
		return teacher;
	}

	public SchoolItemShop getShop() {
		return shop;
	}

	public static class SchoolItemCourse implements Serializable {
		@Expose
		private List<SchoolItemCourseItem> list;

		public List<SchoolItemCourseItem> getList() {
			return list;
		}
	}

	public static class SchoolItemTeacher implements Serializable {
		@Expose
		private List<SchoolItemTeacherItem> list;

		public List<SchoolItemTeacherItem> getList() {
			return list;
		}
	}

	/**
	 * Holds SchoolItemShopItem, the venue type that CourseItemInfo's shop group also uses.
	 */
	public static class SchoolItemShop implements Serializable {
		@Expose
		private List<SchoolItemShopItem> list;

		public List<SchoolItemShopItem> getList() {
			return list;
		}
	}

	/**
	 * 机构的精品课程
	 */
	public static class SchoolItemCourseItem implements Serializable {
		/**
		 * Same id, name and img shape as SchoolItemTeacherItem and TeacherItemCourseItem, but a
		 * separate type, so a change to one does not reach the others.
		 */
		@Expose
		private String id;
		@Expose
		private String name;
		@Expose
		private String img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}
	}

	/**
	 * 机构的老师
	 */
	public static class SchoolItemTeacherItem implements Serializable {
		@Expose
		private String id;
		@Expose
		private String name;
		@Expose
		private String img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}
	}
}
