/*
 * Gson model of one page of courses. The inherited envelope holds data, which pairs the total
 * count with this page's items. count stays a string, so paging code must parse it before
 * comparing it with the number of items loaded.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表：data 下有总数 count 和本页课程 list
 */
public class CourseListInfoResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CourseListData data;

	public CourseListData getData() {
		return data;
	}

	/**
	 * Unlike CourseListItemInfo, this is a non-static inner class, so outside code can create it
	 * only through an enclosing response.
	 */
	public class CourseListData implements Serializable {
		@Expose
		private String count;
		@Expose
		private List<CourseListItemInfo> list;

		public String getCount() {
			return count;
		}

		public List<CourseListItemInfo> getList() {
			return list;
		}
	}

	/**
	 * 列表中的一门课程；school 是承办机构的名字，img 可为逗号分隔的多张图
	 */
	public static class CourseListItemInfo implements Serializable {
		/**
		 * A list row carries only summary fields. Here school is a plain name string, not the
		 * SchoolItemInfo object that course detail uses.
		 */
		@Expose
		private String id;
		@Expose
		private String name;
		@Expose
		private String label;
		@Expose
		private String intro;
		@Expose
		private String price;
		@Expose
		private String school;
		@Expose
		private String review_num;
		@Expose
		private String review_rate;
		@Expose
		private String img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLabel() {
			return label;
		}

		public String getIntro() {
			return intro;
		}

		public String getPrice() {
			return price;
		}

		public String getSchool() {
			return school;
		}

		public String getReview_num() {
			return review_num;
		}

		public String getReview_rate() {
			return review_rate;
		}

		public String getImg() {
			return img;
		}
	}
}
