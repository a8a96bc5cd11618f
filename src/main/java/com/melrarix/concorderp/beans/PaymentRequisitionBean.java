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
}
