/*
 * Gson response model for a list of fee bills. Each item stores its charges, remarks and bill
 * details as strings, and two helpers parse the charges to compute a total and an amount due.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllCostSearchInfo extends BaseResponse implements Serializable{
	/**
	 * Read from the JSON key data; its list comes from the nested key list.
	 */
	@Expose@SerializedName("data")
	private AllCostSearchData data;
	
	public AllCostSearchData getData() {
		return data;
	}
	public void setData(AllCostSearchData data) {
		this.data = data;
	}
	
	public class AllCostSearchData implements Serializable{
		
		@Expose@SerializedName("list")
		private List<AllCostSearchItemInfo>  allCostSearchList;

		public List<AllCostSearchItemInfo> getAllCostSearchList() {
			return allCostSearchList;
		}

		public void setAllCostSearchList(List<AllCostSearchItemInfo> allCostSearchList) {
			this.allCostSearchList = allCostSearchList;
		}

		
	}
	public class AllCostSearchItemInfo implements Serializable{
	
		/**
		 * Every value arrives as a string, amounts and dates included; the JSON keys match the
		 * field names exactly.
		 */
		@Expose private String created;
		@Expose private String manage_remark;
		@Expose private String id;
		@Expose private String water_fees;
		@Expose private String updated;
		@Expose private String gas_fees;
		@Expose private String gas_remark;
		@Expose private String bill_date;
		@Expose private String user_money;
		@Expose private String keep_fees;
		@Expose private String ele_remark;
		@Expose private String room;
		@Expose private String keep_remark;
		@Expose private String car_remark;
		@Expose private String remark;
		@Expose private String cutoff_amount;
		@Expose private String cid;
		@Expose private String type;
		@Expose private String ele_fees;
		@Expose private String manage_fees;
		@Expose private String car_fees;
		@Expose private String water_remark;
		@Expose private String bill_status;
		@Expose private String waste_remark;
		@Expose private String waste_fees;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCid() {
			return cid;
		}
		public void setCid(String cid) {
			this.cid = cid;
		}
		public String getRoom() {
			return room;
		}
		public void setRoom(String room) {
			this.room = room;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getBill_date() {
			return bill_date;
		}
		public void setBill_date(String bill_date) {
			this.bill_date = bill_date;
		}
		public String getBill_status() {
			return bill_status;
		}
		public void setBill_status(String bill_status) {
			this.bill_status = bill_status;
		}
		public String getUser_money() {
			return user_money;
		}
		public void setUser_money(String user_money) {
			this.user_money = user_money;
		}
		public String getManage_fees() {
			return manage_fees;
		}
		public void setManage_fees(String manage_fees) {
			this.manage_fees = manage_fees;
		}
		public String getManage_remark() {
			return manage_remark;
		}
		public void setManage_remark(String manage_remark) {
			this.manage_remark = manage_remark;
		}
		public String getKeep_fees() {
			return keep_fees;
		}
		public void setKeep_fees(String keep_fees) {
			this.keep_fees = keep_fees;
		}
		public String getKeep_remark() {
			return keep_remark;
		}
		public void setKeep_remark(String keep_remark) {
			this.keep_remark = keep_remark;
		}
		public String getCar_fees() {
			return car_fees;
		}
		public void setCar_fees(String car_fees) {
			this.car_fees = car_fees;
		}
		public String getCar_remark() {
			return car_remark;
		}
		public void setCar_remark(String car_remark) {
			this.car_remark = car_remark;
		}
		public String getWaste_fees() {
			return waste_fees;
		}
		public void setWaste_fees(String waste_fees) {
			this.waste_fees = waste_fees;
		}
		public String getWaste_remark() {
			return waste_remark;
		}
		public void setWaste_remark(String waste_remark) {
			this.waste_remark = waste_remark;
		}
		public String getWater_fees() {
			return water_fees;
		}
		public void setWater_fees(String water_fees) {
			this.water_fees = water_fees;
		}
		public String getWater_remark() {
			return water_remark;
		}
		public void setWater_remark(String water_remark) {
			this.water_remark = water_remark;
		}
		public String getEle_fees() {
			return ele_fees;
		}
		public void setEle_fees(String ele_fees) {
			this.ele_fees = ele_fees;
		}
		public String getEle_remark() {
			return ele_remark;
		}
		public void setEle_remark(String ele_remark) {
			this.ele_remark = ele_remark;
		}
		public String getGas_fees() {
			return gas_fees;
		}
		public void setGas_fees(String gas_fees) {
			this.gas_fees = gas_fees;
		}
		public String getGas_remark() {
			return gas_remark;
		}
		public void setGas_remark(String gas_remark) {
			this.gas_remark = gas_remark;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getCreated() {
			return created;
		}
		public void setCreated(String created) {
			this.created = created;
		}
		public String getUpdated() {
			return updated;
		}
		public void setUpdated(String updated) {
			this.updated = updated;
		}
		public String getCutoff_amount() {
			return cutoff_amount;
		}
		public void setCutoff_amount(String cutoff_amount) {
			this.cutoff_amount = cutoff_amount;
		}
		
		/**
		 * Parses and adds the seven fee fields manage_fees, keep_fees, car_fees, waste_fees,
		 * water_fees, ele_fees and gas_fees; the remarks, user_money and cutoff_amount are left
		 * out. For example, 10, 5 and five zeros give "15.0", because String.valueOf on a Double
		 * keeps the decimal part.
		 */
		public String getTotalMoney(){
			String result="";
			// The sum is floating point, so fees of 0.1 and 0.2 give "0.30000000000000004" rather
			// than "0.3".
			Double value=getDouble(manage_fees)+getDouble(keep_fees)+getDouble(car_fees)+getDouble(waste_fees)+
					getDouble(water_fees)+getDouble(ele_fees)+getDouble(gas_fees);
			result=String.valueOf(value);
			
			return result;
		}
		
		/**
		 * Double.parseDouble throws NullPointerException on a null field and NumberFormatException
		 * on non-numeric text. Every fee field and cutoff_amount must therefore hold a number
		 * before either total is requested.
		 */
		private Double getDouble(String value){
			Double result=Double.parseDouble(value);

			return result;
		}
		
		public String getWillPay(){
			String result="";
			// Parses the total's string form back into a number and subtracts cutoff_amount; a
			// total of "15.0" with cutoff_amount "3" returns "12.0".
			Double value=getDouble(getTotalMoney())-getDouble(cutoff_amount);
			
			result=String.valueOf(value);
			return result;
		}
		
	}
}
