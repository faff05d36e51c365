/*
 * Response whose data holds one image string in an ImageData, which also carries the fields
 * inherited from DataBaseRes.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;

public class LoadImageResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = 1L;

    @Expose
    public ImageData data;
    
    /**
     * ImageData is a non-static inner class, so each instance belongs to an enclosing
     * LoadImageResp.
     */
    public class ImageData extends DataBaseRes{
	    @Expose
	    public String image;
    }
}
