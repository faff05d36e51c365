package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 服务模块活动（喜欢、报名）的结果，调用方只看 success 和 msg
 */
public class ActResultInfo extends BaseResponse implements Serializable {
}
