/*
 * Serializable holder for the points and pointsAct strings, both marked @Expose for Gson, with
 * plain getters and setters.
 */
package com.cf88.community.base;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 展现点券和e币的Rep
 * 
 *
 */
public class DataBaseRes implements Serializable {

	@Expose
	public String points;// 点券
	@Expose
	public String pointsAct;// e币
	
	public String getPoints() {
		return points;
	}
	
	public void setPoints(String points) {
		this.points = points;
	}
	
	public String getPointsAct() {
		return pointsAct;
	}
	
	public void setPointsAct(String pointsAct) {
		this.pointsAct = pointsAct;
	}
}
