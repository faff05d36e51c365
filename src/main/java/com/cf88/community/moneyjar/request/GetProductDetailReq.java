/*
 * Request for one product's details, with the product id given as a string.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetProductDetailReq extends BaseRequest {
    public String pid;//产品id
}
