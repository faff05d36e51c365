/*
 * Gson response model whose data maps each string key to a list of strings, read from the key
 * list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class CitysInfo extends BaseResponse implements Serializable{
	@Expose@SerializedName("data")
	private CitysData data;
	
	public CitysData getData() {
		return data;
	}

	public void setData(CitysData data) {
		this.data = data;
	}

	public class CitysData implements Serializable{
		@Expose@SerializedName("list")
		private LinkedHashMap<String, List<String>>  list;

		public LinkedHashMap<String, List<String>> getList() {
			return list;
		}

		public void setList(LinkedHashMap<String, List<String>> list) {
			this.list = list;
		}
		
	
	}

}
