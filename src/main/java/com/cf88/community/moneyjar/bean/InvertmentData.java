/*
 * Gson-mapped holder that splits a user's investments into four lists under server key names:
 * awaiting confirmation, awaiting payment, in progress and ended. Each list has its own int count
 * read from a separate key, so a count is whatever the server sends and is not derived from the
 * list's size.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvertmentData implements Serializable {
    @Expose
    private static final long serialVersionUID = 284512815088069036L;
    /**
     * 待确认
     */
    @Expose
    @SerializedName("tocheck_list")
    public List<InvertmentProduction> tocheckList;
    /**
     * Read from tocheck_count; an int field keeps its default of 0 when the key is absent from the
     * JSON.
     */
    @Expose
    @SerializedName("tocheck_count")
    public int tocheckCount;
    /**
     * 待缴费
     */
    @Expose
    @SerializedName("todo_list")
    public List<InvertmentProduction> todoList;
    @Expose
    @SerializedName("todo_count")
    public int todoCount;
    /**
     * 投资中
     */
    @Expose
    @SerializedName("ing_list")
    public List<InvertmentProduction> ingList;
    @Expose
    @SerializedName("ing_count")
    public int ingCount;
    /**
     * 已结束
     */
    @Expose
    @SerializedName("redeem_list")
    public List<InvertmentProduction> redeemList;
    @Expose
    @SerializedName("redeem_count")
    public int redeemCount;
}
