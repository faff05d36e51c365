package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 教育模块喜欢/取消喜欢的结果，调用方只看 success 和 msg
 */
public class ActResp extends BaseResponse implements Serializable {
}
