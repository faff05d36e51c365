/*
 * Holds laitude, longitude, tid and type, all typed as strings rather than numbers.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetNearbyShopsRequest extends BaseRequest {

    public String laitude;
    public String longitude;
    public String tid;
    public String type;
}
