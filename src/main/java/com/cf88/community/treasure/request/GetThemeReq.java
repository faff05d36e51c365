package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**社区宝->活动->话题接口
 * cid 板块id
 */
public class GetThemeReq extends BaseRequest {

    public String cid;//板块id
    /**
     * The offset is an int, so an unset value starts from row 0.
     */
    public int offset;//(偏移量 从第几行）
    public String public_type;//2：可见范围
}
