package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;

/**
 * Adds nothing to BaseResponse.
 */
public class GetUnBindCommunityResp extends BaseResponse{
}
