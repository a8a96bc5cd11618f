package com.melrarix.concorderp.beans;

/**
 * Holder of twenty-two String values that all start as null. The fields are public, so the setters
 * are optional. Nothing here trims, validates or copies input, and an empty string and null stay
 * distinct.
 */
public class PurchaseOrderBean {

	/**
	 * Unlike PaymentRequisitionBean, value4 here is a String, so code that treats value4 as a
	 * boolean cannot be shared between the two beans.
	 */
	public String value1;
	public String value2;
	public String value3;
	public String value4;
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
	public String value16;
	public String value17;
	public String value18;
	public String value19;
	public String value20;
	public String value21;
	public String value22;

	public void setValue20(String value20) {
		this.value20 = value20;
	}
	public void setValue21(String value21) {
		this.value21 = value21;

	}
	public void setValue17(String value17) {
		this.value17 = value17;
	}
	public void setValue16(String value16) {
		this.value16 = value16;

	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}
	public void setValue11(String value11) {
		this.value11 = value11;

	}
	public void setValue15(String value15) {
		this.value15 = value15;
	}
	public void setValue5(String value5) {
		this.value5 = value5;
	}
	public void setValue12(String value12) {
		this.value12 = value12;

	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	/**
	 * Stores any text for value4 as given, with no conversion.
	 */
	public void setValue4(String value4) {
		this.value4 = value4;

	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue18(String value18) {
		this.value18 = value18;

	}
	public void setValue9(String value9) {
		this.value9 = value9;
	}
	public void setValue14(String value14) {
		this.value14 = value14;
	}
	public void setValue19(String value19) {
		this.value19 = value19;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public void setValue13(String value13) {
		this.value13 = value13;

	}
	public void setValue10(String value10) {
		this.value10 = value10;
	}
	public void setValue22(String value22) {
		this.value22 = value22;
	}

	public String getValue6() {
		return value6;
	}
	public String getValue7() {
		return value7;
	}
	public String getValue13() {
		return value13;

	}
	public String getValue10() {
		return value10;
	}
	public String getValue22() {
		return value22;
	}

	public String getValue20() {
		return value20;
	}

	public String getValue17() {
		return value17;
	}
	public String getValue16() {
		return value16;

	}
	public String getValue8() {
		return value8;
	}
	public String getValue11() {
		return value11;
	}
	public String getValue15() {
		return value15;
	}
	public String getValue5() {
		return value5;
	}
	public String getValue12() {
		return value12;
	}
	public String getValue3() {
		return value3;
	}
	public String getValue2() {
		return value2;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue18() {
		return value18;

	}

	public String getValue9() {
		return value9;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue19() {
		return value19;
	}

	/*
	 * Named accessors used by the purchase-order and work-order screens. Each name reads and writes one
	 * of the value fields above; names given on one line are the same value under the spellings the
	 * screens use (a work order keeps its number, date, quantity, amount and status in the slots a
	 * purchase order uses for the same things).
	 */

	public void setAccountName(String v) {
		this.value1 = v;
	}

	public String getAccountName() {
		return value1;
	}

	public void setVendorId(String v) {
		this.value2 = v;
	}

	public String getVendorId() {
		return value2;
	}

	public void setAccountId(String v) {
		this.value2 = v;
	}

	public String getAccountId() {
		return value2;
	}

	public void setUserName(String v) {
		this.value3 = v;
	}

	public String getUserName() {
		return value3;
	}

	public void setCreateBy(String v) {
		this.value3 = v;
	}

	public String getCreateBy() {
		return value3;
	}

	public void setSiteId(String v) {
		this.value4 = v;
	}

	public String getSiteId() {
		return value4;
	}

	public void setEditDate(String v) {
		this.value5 = v;
	}

	public String getEditDate() {
		return value5;
	}

	public void setSiteName(String v) {
		this.value6 = v;
	}

	public String getSiteName() {
		return value6;
	}

	public void setAddEmpName(String v) {
		this.value7 = v;
	}

	public String getAddEmpName() {
		return value7;
	}

	public void setEmpName(String v) {
		this.value7 = v;
	}

	public String getEmpName() {
		return value7;
	}

	public void setEmployeeName(String v) {
		this.value7 = v;
	}

	public String getEmployeeName() {
		return value7;
	}

	public void setPoQty(String v) {
		this.value8 = v;
	}

	public String getPoQty() {
		return value8;
	}

	public void setQty(String v) {
		this.value8 = v;
	}

	public String getQty() {
		return value8;
	}

	public void setPoNo(String v) {
		this.value9 = v;
	}

	public String getPoNo() {
		return value9;
	}

	public void setOrderNo(String v) {
		this.value9 = v;
	}

	public String getOrderNo() {
		return value9;
	}

	public void setTitle(String v) {
		this.value9 = v;
	}

	public String getTitle() {
		return value9;
	}

	public void setPurOrderId(String v) {
		this.value10 = v;
	}

	public String getPurOrderId() {
		return value10;
	}

	public void setOrderId(String v) {
		this.value10 = v;
	}

	public String getOrderId() {
		return value10;
	}

	public void setGstAmount(String v) {
		this.value11 = v;
	}

	public String getGstAmount() {
		return value11;
	}

	public void setFreightAmount(String v) {
		this.value12 = v;
	}

	public String getFreightAmount() {
		return value12;
	}

	public void setPoDate(String v) {
		this.value13 = v;
	}

	public String getPoDate() {
		return value13;
	}

	public void setOrderDate(String v) {
		this.value13 = v;
	}

	public String getOrderDate() {
		return value13;
	}

	public void setQuotId(String v) {
		this.value14 = v;
	}

	public String getQuotId() {
		return value14;
	}

	public void setPendLevel(String v) {
		this.value15 = v;
	}

	public String getPendLevel() {
		return value15;
	}

	public void setPendLvl(String v) {
		this.value15 = v;
	}

	public String getPendLvl() {
		return value15;
	}

	public void setUserAllow(String v) {
		this.value16 = v;
	}

	public String getUserAllow() {
		return value16;
	}

	public void setStatus(String v) {
		this.value17 = v;
	}

	public String getStatus() {
		return value17;
	}

	public void setSanctionStatus(String v) {
		this.value17 = v;
	}

	public String getSanctionStatus() {
		return value17;
	}

	public void setPendingDays(String v) {
		this.value18 = v;
	}

	public String getPendingDays() {
		return value18;
	}

	public void setDaysElapsed(String v) {
		this.value18 = v;
	}

	public String getDaysElapsed() {
		return value18;
	}

	public void setOrderAmount(String v) {
		this.value19 = v;
	}

	public String getOrderAmount() {
		return value19;
	}

	public void setAmount(String v) {
		this.value19 = v;
	}

	public String getAmount() {
		return value19;
	}

	public void setPoSno(String v) {
		this.value20 = v;
	}

	public String getPoSno() {
		return value20;
	}

	public void setDetails(String v) {
		this.value21 = v;
	}

	public String getDetails() {
		return value21;
	}
}
