package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 团购添加收货地址的结果
 */
public class GbSubmitUserResult extends BaseResponse implements Serializable {
}
