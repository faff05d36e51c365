package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 提交维修申请的结果
 */
public class AddRepairResult extends BaseResponse implements Serializable {
}
