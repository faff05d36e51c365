/*
 * One entry in the wallet transaction log, mapped by Gson from same-named keys. The amount is a
 * string, while status, ispositive, inDate and tran_type are ints.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Money Log
 */
public class MoneyLog implements Serializable {

    @Expose
    private static final long serialVersionUID = -4415347751282084576L;
    @Expose
    public int status;
    @Expose
    public String account;
    @Expose
    public int ispositive;
    @Expose
    public int inDate;
    @Expose
    public String tran_money;
    @Expose
    public int tran_type;
    @Expose
    public String status3ry;
}
