/*
 * Holds buy_num, info_id, payment_type, trans_pwd and user_info_id, every one typed as a string.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class PostGbOrderReq extends BaseRequest {
    public String buy_num;
    public String info_id;
    public String payment_type;
    public String trans_pwd;
    public String user_info_id;
}
