/*
 * Gson-mapped wrapper whose only payload is the user record read from the JSON key info into
 * userInfo.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoData implements Serializable {
    @Expose
    private static final long serialVersionUID = 6051668523918437522L;
    @Expose
    @SerializedName("info")
    public UserInfo userInfo;
}
