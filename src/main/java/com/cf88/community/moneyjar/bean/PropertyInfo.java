/*
 * Property linked to an investment and nested in each investment record: its name, parking type
 * and fee, management fee, area and room number. All values are held as strings.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PropertyInfo implements Serializable {
    @Expose
    private static final long serialVersionUID = 2062899824436122046L;
    /**
     * 物业名称
     */
    @Expose
    public String name;
    /**
     * 停车场类别
     */
    @Expose
    public String park_type;
    /**
     * 停车费
     */
    @Expose
    public String park_price;
    /**
     * 管理费
     */
    @Expose
    public String manage_price;
    /**
     * 面积
     */
    @Expose
    public String area;
    /**
     * 房间号
     */
    @Expose
    public String room;

}
