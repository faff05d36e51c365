/*
 * Request that names, by string id, the automatic withdrawal entry to delete.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class DelAutoWithDrawReq extends BaseRequest {
    public String id;
}
