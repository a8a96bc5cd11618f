/*
 * Mutable holder for one expense entry line. Name, type, amount, date, id, voucher number and
 * remarks are strings, each with a getter and a setter. Amount and date stay as text; nothing here
 * parses them.
 */
package com.melrarix.concorderp.beans;

public class ExpenseEntryAcountDetails {

	public String name;
	public String type;
	public String amount;
	public String date;
	public String id;
	public String voucherNo;
	public String remarks;
	/**
	 * No accessor touches count; it is read and written directly as a public field and starts at
	 * 0.
	 */
	public int count;

	public String getName() {
		return name;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
	 return id;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
