/*
 * Gson model of a teacher, read from both list and detail JSON. Keys a response lacks stay null:
 * list rows have no course, extend or school_* fields, and detail rows have no school. Showing the
 * teacher's school therefore needs a fallback between school and school_name. Nested course rows
 * and extend groups use their own types, which mirror the course detail ones but are separate. age
 * and the counts are strings.
 */
package com.cf88.community.treasure.jsondata.education;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 老师；列表中 school 是所在机构的名字，详情中另有 school_id、school_name、school_tel、
 * course（{"list":[...]}）和 extend（{"list":{"分组名":[{"key","value"}]}}）
 * age 为教龄（年）；like_num 为整数文本，is_liked 为 "0"/"1" 或空
 */
public class TeacherItemInfo implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String img;
	@Expose
	private String intro;
	@Expose
	private String label;
	@Expose
	private String age;
	/**
	 * Set only in list rows. Detail rows carry school_name instead.
	 */
	@Expose
	private String school;
	@Expose
	private String school_id;
	@Expose
	private String school_name;
	@Expose
	private String school_tel;
	@Expose
	private String like_num;
	@Expose
	private String is_liked;
	@Expose
	private String review_num;
	@Expose
	private String review_rate;
	/**
	 * Null for list rows. In detail, the wrapper's list may still be null.
	 */
	@Expose
	private TeacherItemCourse course;
	@Expose
	private TeacherItemExtend extend;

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

	public String getLabel() {
		return label;
	}

	public String getAge() {
		return age;
	}

	public String getSchool() {
		return school;
	}

	public String getSchool_id() {
		return school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getSchool_tel() {
		return school_tel;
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

	public TeacherItemCourse getCourse() {
		return course;
	}

	public TeacherItemExtend getExtend() {
		return extend;
	}

	public static class TeacherItemCourse implements Serializable {
		@Expose
		private List<TeacherItemCourseItem> list;

		public List<TeacherItemCourseItem> getList() {
			return list;
		}
	}

	/**
	 * 老师的课程
	 */
	public static class TeacherItemCourseItem implements Serializable {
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
	 * 扩展信息：分组名 -> 该组的 key/value 条目，保持服务器给出的顺序
	 */
	public static class TeacherItemExtend implements Serializable {
		/**
		 * Gson builds the declared LinkedHashMap and inserts groups in reading order, which keeps
		 * the group order. Switching to HashMap would lose it.
		 */
		@Expose
		private LinkedHashMap<String, List<TeacherItemExtendItem>> list;

		public LinkedHashMap<String, List<TeacherItemExtendItem>> getList() {
			return list;
		}
	}

	/**
	 * One key and value row of an extend group; both are plain strings.
	 */
	public static class TeacherItemExtendItem implements Serializable {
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
