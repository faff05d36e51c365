/*
 * Holds id and cid strings, both set by the caller before use.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/** 点赞
 */
public class ClickLikeReq extends BaseRequest {

    public String id;       //话题id
    public String cid;      //板块id
}
