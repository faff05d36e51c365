/*
 * Request that names, by int id, the bound bank card to delete.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class DelBankReq extends BaseRequest{
    public int id;
}
