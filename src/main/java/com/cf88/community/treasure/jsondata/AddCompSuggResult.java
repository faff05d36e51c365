package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 提交投诉建议的结果
 */
public class AddCompSuggResult extends BaseResponse implements Serializable {
}
