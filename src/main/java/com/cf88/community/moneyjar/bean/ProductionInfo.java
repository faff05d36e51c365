/*
 * Product description as Gson reads it, used in listings and nested inside each investment record.
 * Money amounts, rate and times are strings. Both beginMoney and begin_money exist and map to
 * different JSON keys, so each one is filled only when its own key is present.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductionInfo implements Serializable {
    @Expose
    private static final long serialVersionUID = -3407164448976524675L;
    @Expose
    public String name;
    @Expose
    public String pic;
    @Expose
    public String desc;
    @Expose
    public String detail;
    @Expose
    public String beginMoney;
    @Expose
    public String rgtime;
    @Expose
    public String invest_time;
    @Expose
    public String invest_type;
    @Expose
    public String begin_money;
    @Expose
    public String rate;
    @Expose
    public int property_type;
    @Expose
    public int id;
    @Expose
    public String def_amount;
    @Expose
    public int def_type;
    @Expose
    public String def_buyMoney;
    @Expose
    public String def_month;
}
