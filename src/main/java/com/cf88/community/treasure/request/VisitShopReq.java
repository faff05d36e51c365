/*
 * Holds shopId, title, category, tel, address, coordinate_x and coordinate_y, all typed as
 * strings, not numbers.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class VisitShopReq extends BaseRequest {
    public String shopId;
    public String title;
    public String category;
    public String tel;
    public String address;
    public String coordinate_x;
    public String coordinate_y;

}
