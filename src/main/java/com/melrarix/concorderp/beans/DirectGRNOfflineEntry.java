/*
 * Plain holder for one direct GRN entry: remarks, party name and GRN id as strings plus an integer
 * quantity. Each field has a getter and a setter, and the fields default to null or 0 until set.
 */
package com.melrarix.concorderp.beans;

public class DirectGRNOfflineEntry {

	public String remarks;
	public String partyName;
	public String grnId;
	public int quantity;

	public String getRemarks() {
		return remarks;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getGrnId() {
		return grnId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setGrnId(String grnId) {
		this.grnId = grnId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
