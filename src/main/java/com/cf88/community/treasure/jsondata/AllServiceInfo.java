/*
 * Gson response model for the full service list: data holds a count and a list of ServiceItemInfo
 * entries read from the key list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 全部服务返回的数据
 *
 */
public class AllServiceInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	private AllServiceData data;
	
	public AllServiceData getData() {
		return data;
	}

	public void setData(AllServiceData data) {
		this.data = data;
	}

	public class AllServiceData implements Serializable{
		/**
		 * Read from its own JSON key, so it may differ from the size of the list; nothing here
		 * derives one from the other.
		 */
		@Expose private int count;
		
		@Expose@SerializedName("list")
		private List<ServiceItemInfo>  serviceItemInfos;
		
		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<ServiceItemInfo> getServiceItemInfos() {
			return serviceItemInfos;
		}

		public void setServiceItemInfos(List<ServiceItemInfo> serviceItems) {
			this.serviceItemInfos = serviceItems;
		}

	}
	
}
