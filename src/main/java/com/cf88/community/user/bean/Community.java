/*
 * One community record filled by Gson. Distance and the coordinate_x and coordinate_y values are
 * strings and must be parsed before use as numbers.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 社区类
 */
public class Community implements Serializable {

	@Expose private static final long serialVersionUID = 5362041301364331961L;
	@Expose public int id;	//id
	@Expose public String desc;	//描述
	@Expose public String room_format;
	@Expose public String address;	//地址
	@Expose public String distance;	
	@Expose public String tel;
	@Expose public String coordinate_x;	
	@Expose public String coordinate_y;	
	@Expose public String avatar;
	@Expose public String name;	//社区名字
	@Expose public String users;
	@Expose public String type;

}
