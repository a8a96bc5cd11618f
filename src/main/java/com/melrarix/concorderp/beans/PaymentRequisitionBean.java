package com.melrarix.concorderp.beans;

/**
 * Plain holder of twenty-two values. Twenty-one are Strings that start as null, and value4 is a
 * boolean that starts as false. The fields are public, so callers can skip the setters, and
 * nothing here validates or copies what is stored.
 */
public class PaymentRequisitionBean {
 

	/**
	 * value16 is declared apart from the other fields but works the same way. Where a field is
	 * declared has no effect on its getter or setter.
	 */
	public String value16;
	public void setValue17(String value17) {
		this.value17 = value17;
	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}
	/**
	 * value4 is the only non-String field here, so a caller holding text must convert it before
	 * calling this.
	 */
	public void setValue4(boolean value4) {
		this.value4 = value4;

	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public void setValue14(String value14) {
		this.value14 = value14;
	}
	public void setValue20(String value20) {
		this.value20 = value20;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public void setValue12(String value12) {
		this.value12 = value12;
	}
	public void setValue19(String value19) {
		this.value19 = value19;
	}
	public void setValue22(String value22) {
		this.value22 = value22;

	}
	public void setValue9(String value9) {
		this.value9 = value9;
	}
	public void setValue21(String value21) {
		this.value21 = value21;

	}
	public void setValue13(String value13) {
		this.value13 = value13;
	}
	public void setValue18(String value18) {
		this.value18 = value18;
	}
	public void setValue16(String value16) {
		this.value16 = value16;
	}
	public void setValue5(String value5) {
		this.value5 = value5;

	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue15(String value15) {
		this.value15 = value15;
	}
	public void setValue11(String value11) {
		this.value11 = value11;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public void setValue10(String value10) {
		this.value10 = value10;
	}

	public String getValue17() {
		return value17;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue20() {
		return value20;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue19() {
		return value19;
	}

	public String getValue22() {
		return value22;

	}

	public String getValue9() {
		return value9;
	}

	public String getValue21() {
		return value21;

	}

	public String getValue13() {
		return value13;
	}

	public String getValue18() {
		return value18;
	}

	public String getValue16() {
		return value16;
	}

	public String getValue5() {
		return value5;

	}

	public String getValue1() {
		return value1;
	}

	public String getValue15() {
		return value15;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue7() {
		return value7;
	}

	public String getValue10() {
		return value10;
	}


	public String value1;
	/**
	 * A primitive boolean cannot hold null, so an unset value4 reads as false rather than missing.
	 */
	public boolean value4;
	public String value2;
	public String value3;
	public String value5;
	public String value6;
	public String value7;
	public String value8;
	public String value9;
	public String value10;
	public String value11;
	public String value12;
	public String value13;
	public String value14;
	public String value15;
	public String value17;
	public String value18;
	public String value19;
	public String value20;
	public String value21;
	public String value22;

	// The server-side names of the values above, as the list and detail screens call them.
	public void setPayReqId(String value) { this.value1 = value; }
	public String getPayReqId() { return value1; }
	public void setReqNo(String value) { this.value2 = value; }
	public String getReqNo() { return value2; }
	public void setPayReqNo(String value) { this.value2 = value; }
	public String getPayReqNo() { return value2; }
	public void setSiteId(String value) { this.value3 = value; }
	public String getSiteId() { return value3; }
	public void setSiteName(String value) { this.value5 = value; }
	public String getSiteName() { return value5; }
	public void setEmployeeName(String value) { this.value6 = value; }
	public String getEmployeeName() { return value6; }
	public void setEmpName(String value) { this.value6 = value; }
	public String getEmpName() { return value6; }
	public void setEmployeeName1(String value) { this.value6 = value; }
	public String getEmployeeName1() { return value6; }
	public void setRequestAmount(String value) { this.value7 = value; }
	public String getRequestAmount() { return value7; }
	public void setReqAmt(String value) { this.value7 = value; }
	public String getReqAmt() { return value7; }
	public void setApprovedAmount(String value) { this.value8 = value; }
	public String getApprovedAmount() { return value8; }
	public void setApprAmount(String value) { this.value8 = value; }
	public String getApprAmount() { return value8; }
	public void setAppAmt(String value) { this.value8 = value; }
	public String getAppAmt() { return value8; }
	public void setPaidAmount(String value) { this.value9 = value; }
	public String getPaidAmount() { return value9; }
	public void setPaidAmt(String value) { this.value9 = value; }
	public String getPaidAmt() { return value9; }
	public void setPayMode(String value) { this.value10 = value; }
	public String getPayMode() { return value10; }
	public void setPaymode(String value) { this.value10 = value; }
	public String getPaymode() { return value10; }
	public void setPayReqDate(String value) { this.value11 = value; }
	public String getPayReqDate() { return value11; }
	public void setPendingLevel(String value) { this.value12 = value; }
	public String getPendingLevel() { return value12; }
	public void setPendLevel(String value) { this.value12 = value; }
	public String getPendLevel() { return value12; }
	public void setPendAtLevel(String value) { this.value12 = value; }
	public String getPendAtLevel() { return value12; }
	public void setLevelName(String value) { this.value13 = value; }
	public String getLevelName() { return value13; }
	public void setStatus(String value) { this.value14 = value; }
	public String getStatus() { return value14; }
	public void setStatusText(String value) { this.value15 = value; }
	public String getStatusText() { return value15; }
	public void setUserAllow(String value) { this.value16 = value; }
	public String getUserAllow() { return value16; }
	public void setCreatedBy(String value) { this.value17 = value; }
	public String getCreatedBy() { return value17; }
	public void setAccountId(String value) { this.value18 = value; }
	public String getAccountId() { return value18; }
	public void setUrgent(String value) { this.value19 = value; }
	public String getUrgent() { return value19; }
	public void setIsUrgent(String value) { this.value19 = value; }
	public String getIsUrgent() { return value19; }
	public void setPriority(String value) { this.value19 = value; }
	public String getPriority() { return value19; }
	public void setDaysPending(String value) { this.value20 = value; }
	public String getDaysPending() { return value20; }
	public void setNoOfDays(String value) { this.value20 = value; }
	public String getNoOfDays() { return value20; }
	public void setPrimaryColor(String value) { this.value21 = value; }
	public String getPrimaryColor() { return value21; }
	public void setSecondaryColor(String value) { this.value22 = value; }
	public String getSecondaryColor() { return value22; }
	public void setPending(boolean value) { this.value4 = value; }
	public boolean isPending() { return value4; }
}
