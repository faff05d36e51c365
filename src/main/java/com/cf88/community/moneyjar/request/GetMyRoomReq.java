/*
 * Request with no fields of its own, so everything comes from BaseRequest.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetMyRoomReq extends BaseRequest{
}
