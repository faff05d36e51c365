/*
 * Response adding no fields, so only BaseResponse's inherited fields are read.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;

public class GetBindCommunityResp extends BaseResponse {
}
