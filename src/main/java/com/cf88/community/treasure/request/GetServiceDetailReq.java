/*
 * Holds id, sid, latitude and longitude, with the coordinates typed as strings, all null until a
 * caller sets them.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetServiceDetailReq  extends BaseRequest {

    /**
     * 易事行服务详情
     */

    public  String id ;// 服务id
    public String sid ;//商户ID

    /**
     *  latitude, longitude: 商户位置坐标
     */

    public String latitude;
    public  String longitude;
}
