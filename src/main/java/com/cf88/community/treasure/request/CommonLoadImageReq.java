/*
 * Holds img and type strings, like LoadImageReq but with the extra type field.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * public公共部分使用上传图片接口
 */
public class CommonLoadImageReq extends BaseRequest {
    public String img;// base64图片
    public String type;// 1 个人头像
}
