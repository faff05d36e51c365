/*
 * One city within a province; count is a string, so parse it before comparing numerically.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 城市类
 */
public class City implements Serializable {

	@Expose private static final long serialVersionUID = 1373321326423832426L;
	@Expose public String p;	//ID
	@Expose public String count;	//社区数量
	@Expose public String name;	//城市名称

}
