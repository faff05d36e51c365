/*
 * One investment record as Gson reads it, with snake_case field names matching the JSON keys
 * directly. Amounts, rate and dates stay strings, while the nested objects carry its profit
 * history, the linked property and the product that was bought.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InvertmentProduction implements Serializable {

    @Expose
    private static final long serialVersionUID = -4908351001474145859L;

    @Expose
    public String buy_time;
    @Expose
    public String money;
    @Expose
    public String rate;
    @Expose
    public String interest_date;
    @Expose
    public String property_bill_time;
    @Expose
    public int pay_type;
    @Expose
    public int id;
    @Expose
    public int status;
    @Expose
    public ProfitInfo profit_info;
    @Expose
    public PropertyInfo property_info;
    @Expose
    public ProductionInfo product_info;

}
