/*
 * Gson-mapped account summary holding investment, balance, profit and frozen totals as strings,
 * plus coins, the bound card count and a nested user record. getMoneyTotal derives the overall
 * total from three of those strings and stores the result in moneyTotal.
 */
package com.cf88.community.moneyjar.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoData implements Serializable {

    @Expose
    private static final long serialVersionUID = 4753484387603804468L;

    /**
     * 待确认的总金额
     */
    @Expose
    public String total_ing_money;
    @Expose
    public int coins;
    @Expose
    public String balance;
    /**
     * 红包总数
     */
    @Expose
    public String total_profit;
    /**
     * 持有实际红利
     */
    @Expose
    public String ing_profit;
    /**
     * 已领取的总红包
     */
    @Expose
    public String done_cut;
    /**
     * 已赎回的总红利
     */
    @Expose
    public String done_profit;
    /**
     * 	总金额=投资中的钱+钱包余额+钱包冻结余额
     */
    @Expose
    public double moneyTotal;

    @Expose
    @SerializedName("user_info")
    public UserInfo userInfo;
    /**
     * 自动提现状态
     */
    @Expose
    public String auto_withdraw;
    /**
     * 银行卡绑定数量
     */
    @Expose
    public int bank_card_num;
    /**
     * 冻结金额 ,注册坐席费后冻结
     */
    @Expose
    public String freeze;

    /**
     * Returns 0 and leaves moneyTotal unchanged unless both total_ing_money and balance are
     * non-empty. freeze is optional and counts as 0 when it is empty. For example, "100.5", "20"
     * and "5" give 125.5. Any non-numeric text makes parseDouble throw NumberFormatException.
     */
    public double getMoneyTotal() {
        if (!TextUtils.isEmpty(total_ing_money) && !TextUtils.isEmpty(balance)) {
            Double invester = Double.parseDouble(total_ing_money);
            Double purse = Double.parseDouble(balance);
            Double frozen = TextUtils.isEmpty(freeze) ? 0d : Double.parseDouble(freeze);
            moneyTotal = invester + purse + frozen;
            return moneyTotal;
        }
        return 0;
    }
}
