/*
 * Request to buy a product: product id, duration and amount as strings, coupon id, payment
 * password, room, property id and pay type.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class BuyProductReq extends BaseRequest {
    public int pid;//productId
    public String invest_time;//投资时长
    public String money;//投资金额
    public int coupon;// 优惠券id
    public String trans_pwd;//支付密码
    public String room;//房间号
    public int property_id;
    public int pay_type;
}
