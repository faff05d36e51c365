/*
 * Holds realname, certify_no and room, which are NameAuthReq's two fields plus a room string.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class RoomAuthReq extends BaseRequest {
    public String realname;//真实姓名
    public String certify_no;//身份证号
    public String room;//房间号
}
