package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 通用操作结果：只有 success、errorCode、msg
 */
public class CommonResult extends BaseResponse implements Serializable {
}
