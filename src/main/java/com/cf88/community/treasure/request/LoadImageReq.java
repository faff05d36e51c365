/*
 * Holds one img string, the same field that CommonLoadImageReq also declares.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class LoadImageReq extends  BaseRequest {
    public String img;
}
