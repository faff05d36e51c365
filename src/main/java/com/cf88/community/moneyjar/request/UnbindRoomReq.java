/*
 * Request that names, as a string, the room to unbind from the account.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class UnbindRoomReq extends BaseRequest  {
    public String room;
}
