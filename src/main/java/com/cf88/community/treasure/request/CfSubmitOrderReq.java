package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class CfSubmitOrderReq extends BaseRequest {

    public String zid;//服务id
    public String zsid;//门店id
    /**
     * An int, so an unset value is 0; assign a fresh number for every submit.
     */
    public int random;//防止重复提交的随机数
    public String trans_pwd;//交易密码
    public String pay_type;//支付方式 目前有weixin,alipay,cash
    public String coupon;//优惠券
}
