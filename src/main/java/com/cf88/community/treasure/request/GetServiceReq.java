/*
 * Holds a type string plus int page and limit, both defaulting to 0 when left unset.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**易事行活动接口
 *
 */
public class GetServiceReq extends BaseRequest {
    //category_one ：一级分类ID<13:64,9:60,10:61,11:62,12:64>，
    public String type;
    public int page;
    public int limit;
}
