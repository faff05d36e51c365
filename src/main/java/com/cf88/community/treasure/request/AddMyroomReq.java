/*
 * Holds room, park_price and manage_price, with both prices typed as strings rather than numbers.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class AddMyroomReq extends BaseRequest {
    public String room;//'房间号',
    public String park_price;//'停车费（可选，车位号）',
    public String manage_price;//'物业费（可选）'
}
