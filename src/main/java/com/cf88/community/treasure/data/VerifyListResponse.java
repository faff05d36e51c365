/*
 * Maps a verification list response onto BaseResponse: data carries a list of VerifyListItem and
 * an int count.
 */
package com.cf88.community.treasure.data;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class VerifyListResponse extends BaseResponse {
	public VerifyListData data;
	public class VerifyListData{
		public List<VerifyListItem> list;
		public int count;
		
	}
}
