/*
 * Top-level holder that Gson fills from an object whose list field holds provinces, each with its
 * cities.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Response 返回的所有数据
 */
public class AllCityInfoData implements Serializable {

	@Expose private static final long serialVersionUID = -7274653794063350608L;
	@Expose public List<Province> list;	//省份

}
