/*
 * Plain holder for one category tab: a display name and the sort value sent with the list request,
 * both null until set.
 */
package com.cf88.community.treasure.data;

/**
 * 列表顶部的一个分类标签：显示的名字 name 与请求时用的排序值 sort
 */
public class GbSortType {

	private String name;
	private String sort;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
