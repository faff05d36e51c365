/*
 * Profit summary nested in an investment record: totals earned and collected, both as strings,
 * plus detail, the per-step list of ProfitInfoDetail entries.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ProfitInfo implements Serializable {

    @Expose
    private static final long serialVersionUID = 7210461843656925444L;

    /**
     * 已赚收益
     */
    @Expose
    public String done_profit;

    /**
     * 已领取
     */
    @Expose
    public String done_cut;

    /**
     * step list
     */
    @Expose
    public List<ProfitInfoDetail> detail;
}
