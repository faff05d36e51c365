/*
 * Holds one id string, and nothing else is declared beyond BaseRequest.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/** 点击分享
 */
public class ClickShareReq extends BaseRequest {

    public String id;
}
