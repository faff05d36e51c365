/*
 * Request for a document, selected by version number and an int type code.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetDocReq extends BaseRequest {
    public int version;
    public int type;//3用户协议文档 4红利赎回文档
}
