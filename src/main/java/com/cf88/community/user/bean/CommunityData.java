/*
 * Community list with a count kept as a string; it is Serializable, as is each Community.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Response 返回的所有数据
 */
public class CommunityData implements Serializable {
	
	@Expose private static final long serialVersionUID = -486293745598022244L;
	@Expose public String count;
	@Expose public List<Community> list;	//社区列表

}
