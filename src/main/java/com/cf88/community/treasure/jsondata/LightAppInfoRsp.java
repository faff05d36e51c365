/*
 * Response whose data object wraps a list of LightAppInfo entries, read through data.list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class LightAppInfoRsp extends BaseResponse {

	/**
	 * Both data and data.list stay null when the JSON omits them.
	 */
	public LightAppInfoData data;

	public class LightAppInfoData {

		public List<LightAppInfo> list;

	}

}
