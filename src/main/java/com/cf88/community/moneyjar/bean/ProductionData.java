/*
 * Gson-mapped product listing in which list holds the products and count arrives as a string, so
 * callers must parse it before doing arithmetic.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ProductionData implements Serializable {
    @Expose
    private static final long serialVersionUID = 9121057333601318233L;
    @Expose
    public List<ProductionInfo> list;
    @Expose
    public String count;

}
