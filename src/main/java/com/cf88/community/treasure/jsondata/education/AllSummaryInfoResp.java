/*
 * Summary response for the education section. The JSON key "data" maps to an AllSummaryData
 * holding three lists of SummaryItemInfo, for schools, courses and teachers, plus a count string
 * for each. Both nested types are non-static inner classes with plain getters and setters and no
 * further logic.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllSummaryInfoResp extends BaseResponse implements Serializable {
	@Expose
	@SerializedName("data")
	private AllSummaryData data;

	public AllSummaryData getData() {
		return data;
	}

	public void setData(AllSummaryData data) {
		this.data = data;
	}

	/**
	 * Each *_num string is a field separate from its list, and nothing here ties it to that list's
	 * size, so the two can differ.
	 */
	public class AllSummaryData implements Serializable {
		@Expose
		private List<SummaryItemInfo> school;
		@Expose
		private List<SummaryItemInfo> course;
		@Expose
		private List<SummaryItemInfo> teacher;
		/**
		 * Counts arrive as strings, and callers must convert them before any arithmetic.
		 */
		@Expose
		private String school_num;
		@Expose
		private String course_num;
		@Expose
		private String teacher_num;
		public List<SummaryItemInfo> getSchool() {
			return school;
		}
		public void setSchool(List<SummaryItemInfo> school) {
			this.school = school;
		}
		public List<SummaryItemInfo> getCourse() {
			return course;
		}
		public void setCourse(List<SummaryItemInfo> course) {
			this.course = course;
		}
		public List<SummaryItemInfo> getTeacher() {
			return teacher;
		}
		public void setTeacher(List<SummaryItemInfo> teacher) {
			this.teacher = teacher;
		}
		public String getSchool_num() {
			return school_num;
		}
		public void setSchool_num(String school_num) {
			this.school_num = school_num;
		}
		public String getCourse_num() {
			return course_num;
		}
		public void setCourse_num(String course_num) {
			this.course_num = course_num;
		}
		public String getTeacher_num() {
			return teacher_num;
		}
		public void setTeacher_num(String teacher_num) {
			this.teacher_num = teacher_num;
		}
		
	}

	/**
	 * One summary row: an id string, a name and an integer num.
	 */
	public class SummaryItemInfo implements Serializable {
		@Expose
		private String id;
		@Expose
		private String name;
		/**
		 * Unlike the string counts in AllSummaryData, num is a primitive int, so it reads 0 when
		 * the JSON omits it.
		 */
		@Expose
		private int num;
		public String getId() {
			return id;
		}
		/**
		 * The parameter is named label_id but is stored in id.
		 */
		public void setId(String label_id) {
			this.id = label_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		
	}
}
