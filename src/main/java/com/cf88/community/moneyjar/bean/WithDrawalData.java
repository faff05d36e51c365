/*
 * Holds one balance string. That field has no @Expose, so a Gson instance set to require the
 * annotation leaves it null.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WithDrawalData implements Serializable{
    
    @Expose
    private static final long serialVersionUID = -2547824009400807985L;
    public String balance;
}
