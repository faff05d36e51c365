/*
 * Holds int op_type and offset fields, both defaulting to 0 when unset.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**我的话题
 */
public class GetMyThemesReq extends BaseRequest {

    public int op_type;
    public int offset;
}
