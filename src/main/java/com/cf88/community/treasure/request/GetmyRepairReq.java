package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 社区宝->我的报修
 */
public class GetmyRepairReq extends  BaseRequest {
}
