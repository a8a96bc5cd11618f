package com.melrarix.concorderp.beans;

/**
 * Plain holder of twenty-two values. Twenty-one are Strings that start as null, and pending is a
 * boolean that starts as false. The fields are public, so callers can skip the setters, and
 * nothing here validates or copies what is stored.
 */
public class PaymentRequisitionBean {
 

	/**
	 * userAllow is declared apart from the other fields but works the same way. Where a field is
	 * declared has no effect on its getter or setter.
	 */
	public String userAllow;
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setApprovedAmount(String approvedAmount) {
		this.approvedAmount = approvedAmount;
	}
	/**
	 * pending is the only non-String field here, so a caller holding text must convert it before
	 * calling this.
	 */
	public void setPending(boolean pending) {
		this.pending = pending;

	}
	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDaysPending(String daysPending) {
		this.daysPending = daysPending;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	public void setPendingLevel(String pendingLevel) {
		this.pendingLevel = pendingLevel;
	}
	public void setUrgent(String urgent) {
		this.urgent = urgent;
	}
	public void setSecondaryColor(String secondaryColor) {
		this.secondaryColor = secondaryColor;

	}
	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}
	public void setPrimaryColor(String primaryColor) {
		this.primaryColor = primaryColor;

	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setUserAllow(String userAllow) {
		this.userAllow = userAllow;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;

	}
	public void setPayReqId(String payReqId) {
		this.payReqId = payReqId;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public void setPayReqDate(String payReqDate) {
		this.payReqDate = payReqDate;
	}
	public void setRequestAmount(String requestAmount) {
		this.requestAmount = requestAmount;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getApprovedAmount() {
		return approvedAmount;
	}

	public String getReqNo() {
		return reqNo;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getStatus() {
		return status;
	}

	public String getDaysPending() {
		return daysPending;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getPendingLevel() {
		return pendingLevel;
	}

	public String getUrgent() {
		return urgent;
	}

	public String getSecondaryColor() {
		return secondaryColor;

	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public String getPrimaryColor() {
		return primaryColor;

	}

	public String getLevelName() {
		return levelName;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserAllow() {
		return userAllow;
	}

	public String getSiteName() {
		return siteName;

	}

	public String getPayReqId() {
		return payReqId;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getPayReqDate() {
		return payReqDate;
	}

	public String getRequestAmount() {
		return requestAmount;
	}

	public String getPayMode() {
		return payMode;
	}


	public String payReqId;
	/**
	 * A primitive boolean cannot hold null, so an unset pending reads as false rather than missing.
	 */
	public boolean pending;
	public String reqNo;
	public String siteId;
	public String siteName;
	public String employeeName;
	public String requestAmount;
	public String approvedAmount;
	public String paidAmount;
	public String payMode;
	public String payReqDate;
	public String pendingLevel;
	public String levelName;
	public String status;
	public String statusText;
	public String createdBy;
	public String accountId;
	public String urgent;
	public String daysPending;
	public String primaryColor;
	public String secondaryColor;

	// The server-side names of the values above, as the list and detail screens call them.
	public void setPayReqNo(String value) { this.reqNo = value; }
	public String getPayReqNo() { return reqNo; }
	public void setEmpName(String value) { this.employeeName = value; }
	public String getEmpName() { return employeeName; }
	public void setEmployeeName1(String value) { this.employeeName = value; }
	public String getEmployeeName1() { return employeeName; }
	public void setReqAmt(String value) { this.requestAmount = value; }
	public String getReqAmt() { return requestAmount; }
	public void setApprAmount(String value) { this.approvedAmount = value; }
	public String getApprAmount() { return approvedAmount; }
	public void setAppAmt(String value) { this.approvedAmount = value; }
	public String getAppAmt() { return approvedAmount; }
	public void setPaidAmt(String value) { this.paidAmount = value; }
	public String getPaidAmt() { return paidAmount; }
	public void setPaymode(String value) { this.payMode = value; }
	public String getPaymode() { return payMode; }
	public void setPendLevel(String value) { this.pendingLevel = value; }
	public String getPendLevel() { return pendingLevel; }
	public void setPendAtLevel(String value) { this.pendingLevel = value; }
	public String getPendAtLevel() { return pendingLevel; }
	public void setIsUrgent(String value) { this.urgent = value; }
	public String getIsUrgent() { return urgent; }
	public void setPriority(String value) { this.urgent = value; }
	public String getPriority() { return urgent; }
	public void setNoOfDays(String value) { this.daysPending = value; }
	public String getNoOfDays() { return daysPending; }
	public boolean isPending() { return pending; }
}
