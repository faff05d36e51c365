/*
 * One step in an investment's profit history, mapped by Gson from same-named keys. Every field,
 * including id, is a string, so times and amounts need parsing before comparison or arithmetic.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProfitInfoDetail implements Serializable {
    @Expose
    private static final long serialVersionUID = -4855873353192263527L;
    /**
     * 赎回时间
     */
    @Expose
    public String time;
    /**
     * 赎回金额
     */
    @Expose
    public String money;
    /**
     * 返现类型
     */
    @Expose
    public String return_type;
    /**
     * 红利
     */
    @Expose
    public String real_profit;
    /**
     * 红包
     */
    @Expose
    public String cut_profit;
    /**
     * id
     */
    @Expose
    public String id;
}
