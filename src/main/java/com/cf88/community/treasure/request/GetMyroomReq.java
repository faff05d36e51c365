package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

//该类为request类，用于请求数据时，设置请求参数，
public class GetMyroomReq extends BaseRequest {
}
