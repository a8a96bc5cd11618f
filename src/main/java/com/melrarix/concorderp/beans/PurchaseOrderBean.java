/*
 * Holds one purchase order, or a work order written through other names, as twenty-two public
 * Strings that start null, with no checks or conversion, so amounts, dates and counts stay text.
 * Each field has a plain setter and getter, and further accessors lower down read and write the
 * same fields under other names. Because the aliases share storage, a value written through any
 * name is returned by every name for that field, and the last write wins.
 */
package com.melrarix.concorderp.beans;

public class PurchaseOrderBean {

	/**
	 * Unlike PaymentRequisitionBean, whose fourth field pending is a boolean, the fourth field here,
	 * siteId, is a String, so code that treats it as a boolean cannot be shared between the two beans.
	 */
	public String accountName;
	/**
	 * Also set and read as accountId, so setAccountId and setVendorId write one value.
	 */
	public String vendorId;
	/**
	 * Also set and read as createBy.
	 */
	public String userName;
	public String siteId;
	public String editDate;
	public String siteName;
	/**
	 * Both addEmpName and empName write here, so the last write wins: setAddEmpName("A") then
	 * setEmpName("B") makes getAddEmpName return "B".
	 */
	public String employeeName;
	/**
	 * Also set and read as qty.
	 */
	public String poQty;
	/**
	 * orderNo and title both write here, so setTitle replaces the order number and setOrderNo
	 * replaces the title.
	 */
	public String poNo;
	/**
	 * Also set and read as orderId.
	 */
	public String purOrderId;
	public String gstAmount;
	public String freightAmount;
	/**
	 * Also set and read as orderDate.
	 */
	public String poDate;
	public String quotId;
	/**
	 * Also set and read as pendLvl.
	 */
	public String pendLevel;
	public String userAllow;
	/**
	 * Also set and read as sanctionStatus.
	 */
	public String status;
	/**
	 * Also set and read as daysElapsed.
	 */
	public String pendingDays;
	/**
	 * Also set and read as amount.
	 */
	public String orderAmount;
	public String poSno;
	/**
	 * setDetails writes it, and its only getter, getDetails, sits at the end of the class.
	 */
	public String details;
	/**
	 * Only setValue22 and getValue22 reach it; no other name does.
	 */
	public String value22;

	public void setPoSno(String poSno) {
		this.poSno = poSno;
	}
	public void setDetails(String details) {
		this.details = details;

	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserAllow(String userAllow) {
		this.userAllow = userAllow;

	}
	public void setPoQty(String poQty) {
		this.poQty = poQty;
	}
	public void setGstAmount(String gstAmount) {
		this.gstAmount = gstAmount;

	}
	public void setPendLevel(String pendLevel) {
		this.pendLevel = pendLevel;
	}
	public void setEditDate(String editDate) {
		this.editDate = editDate;
	}
	public void setFreightAmount(String freightAmount) {
		this.freightAmount = freightAmount;

	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}
	/**
	 * Stores any text for siteId as given, with no conversion.
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;

	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public void setPendingDays(String pendingDays) {
		this.pendingDays = pendingDays;

	}
	public void setPoNo(String poNo) {
		this.poNo = poNo;
	}
	public void setQuotId(String quotId) {
		this.quotId = quotId;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	public void setPoDate(String poDate) {
		this.poDate = poDate;

	}
	public void setPurOrderId(String purOrderId) {
		this.purOrderId = purOrderId;
	}
	public void setValue22(String value22) {
		this.value22 = value22;
	}

	public String getSiteName() {
		return siteName;
	}
	public String getEmployeeName() {
		return employeeName;
	}
	public String getPoDate() {
		return poDate;

	}
	public String getPurOrderId() {
		return purOrderId;
	}
	public String getValue22() {
		return value22;
	}

	public String getPoSno() {
		return poSno;
	}

	public String getStatus() {
		return status;
	}
	public String getUserAllow() {
		return userAllow;

	}
	public String getPoQty() {
		return poQty;
	}
	public String getGstAmount() {
		return gstAmount;
	}
	public String getPendLevel() {
		return pendLevel;
	}
	public String getEditDate() {
		return editDate;
	}
	public String getFreightAmount() {
		return freightAmount;
	}
	public String getUserName() {
		return userName;
	}
	public String getVendorId() {
		return vendorId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getPendingDays() {
		return pendingDays;

	}

	public String getPoNo() {
		return poNo;
	}

	public String getQuotId() {
		return quotId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	/*
	 * Named accessors used by the purchase-order and work-order screens. Each name reads and writes one
	 * of the fields above; names given on one line are the same value under the spellings the
	 * screens use (a work order keeps its number, date, quantity, amount and status in the slots a
	 * purchase order uses for the same things).
	 */

	public void setAccountId(String v) {
		// Fills vendorId; there is no separate account id field.
		this.vendorId = v;
	}

	public String getAccountId() {
		return vendorId;
	}

	public void setCreateBy(String v) {
		this.userName = v;
	}

	public String getCreateBy() {
		return userName;
	}

	public void setAddEmpName(String v) {
		this.employeeName = v;
	}

	public String getAddEmpName() {
		return employeeName;
	}

	public void setEmpName(String v) {
		this.employeeName = v;
	}

	public String getEmpName() {
		return employeeName;
	}

	public void setQty(String v) {
		this.poQty = v;
	}

	public String getQty() {
		return poQty;
	}

	public void setOrderNo(String v) {
		this.poNo = v;
	}

	public String getOrderNo() {
		return poNo;
	}

	public void setTitle(String v) {
		this.poNo = v;
	}

	public String getTitle() {
		return poNo;
	}

	public void setOrderId(String v) {
		this.purOrderId = v;
	}

	public String getOrderId() {
		return purOrderId;
	}

	public void setOrderDate(String v) {
		this.poDate = v;
	}

	public String getOrderDate() {
		return poDate;
	}

	public void setPendLvl(String v) {
		this.pendLevel = v;
	}

	public String getPendLvl() {
		return pendLevel;
	}

	/**
	 * setSanctionStatus and setStatus share one field, so whichever runs last decides what both
	 * getters return.
	 */
	public void setSanctionStatus(String v) {
		this.status = v;
	}

	public String getSanctionStatus() {
		return status;
	}

	public void setDaysElapsed(String v) {
		this.pendingDays = v;
	}

	public String getDaysElapsed() {
		return pendingDays;
	}

	/**
	 * Writes orderAmount, so getOrderAmount and getAmount return the same text afterwards.
	 */
	public void setAmount(String v) {
		this.orderAmount = v;
	}

	public String getAmount() {
		return orderAmount;
	}

	public String getDetails() {
		return details;
	}
}
