/*
 * Province-to-city tree. Every list starts empty rather than null, so code that reads it before
 * entries are added sees zero items. City holds only its display value.
 */
package com.cf88.community.moneyjar.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市（开户行所在地），由 ServiceHelper 从 asset 中的 city.xml 读出
 */
public class ProvinceResp implements Serializable {

	public List<Province> provinceList = new ArrayList<Province>();

	public List<Province> getProvinceList() {
		return provinceList;
	}

	public static class Province implements Serializable {
		public String name;
		public List<City> itemList = new ArrayList<City>();

		public List<City> getItemList() {
			return itemList;
		}
	}

	public static class City implements Serializable {
		public String value;

		public String getValue() {
			return value;
		}
	}
}
