/*
 * Holds title, content, tel and imgurl as public string fields for callers to set.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class AddCompsuggReq extends BaseRequest {

    public String title;
    public String content;
    public String tel;
    public String imgurl;
}
