package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class AddThemeReq extends BaseRequest {

    public String title;//话题标题
    public String city;//城市名（如成都，杭州）
    public String cid;//主题板块id
    public String member_id;//当前会员id
    public String content;//主题内容
    public String imgurl;//图片base64编码字符串
    /**
     * The codes are strings, so compare against "1" and never against the int 1.
     */
    public String public_type;//1:公共 2:自己可见 3:某会员更多
}
