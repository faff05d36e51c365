/*
 * Holds title, content, imgurl and tel, the same set of fields as AddCompsuggReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 我的报修-提交报修
 */
public class AddRepairReq extends BaseRequest {
    public String title;
    public String content;
    public String imgurl;
    public String tel;
}
