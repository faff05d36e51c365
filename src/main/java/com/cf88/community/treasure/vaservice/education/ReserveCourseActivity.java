package com.cf88.community.treasure.vaservice.education;

/***
 * 课程预约
 */
public class ReserveCourseActivity {

}
