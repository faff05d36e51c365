/*
 * Gson-mapped page of transaction log entries, where list holds the entries and count is read
 * separately from the server.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MoneyLogData implements Serializable{
    
    @Expose
    private static final long serialVersionUID = 6077051460210157947L;
    @Expose
    public List<MoneyLog> list;
    @Expose
    public int count;
}
