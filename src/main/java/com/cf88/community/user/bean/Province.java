/*
 * One province with its cities under the key citys; if the key is missing, Gson leaves the list
 * null rather than empty.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 省类
 */
public class Province implements Serializable {
	
	@Expose private static final long serialVersionUID = -417732468618729089L;
	@Expose public String p;	//省份ID
	@Expose public String name;	//省份名称
	@Expose public List<City> citys;	//城市列表

}
