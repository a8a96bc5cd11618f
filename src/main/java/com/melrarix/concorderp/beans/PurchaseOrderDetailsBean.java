package com.melrarix.concorderp.beans;

/**
 * Holder of twenty-one String values, one fewer than PurchaseOrderBean. There is no value22, so
 * code copying between the two must not expect it.
 */
public class PurchaseOrderDetailsBean {

    /**
     * All twenty-one fields are declared in one statement and start as null. A field added here
     * needs its own getter and setter below, since none are generated.
     */
    public String value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11,value12,value13
            ,value14,value15,value16,value17,value18,value19,value20,value21;

    /**
     * Each setter stores the reference as given, with no null or empty check.
     */
    public void setValue18(String value18) {
        this.value18 = value18;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public void setValue19(String value19) {
        this.value19 = value19;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }


    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public String getValue21() {
        return value21;
    }

    public void setValue21(String value21) {
        this.value21 = value21;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public void setValue20(String value20) {
        this.value20 = value20;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }


    public String getValue18() {
        return value18;
    }

    public String getValue15() {
        return value15;
    }

    public String getValue6() {
        return value6;
    }

    public String getValue13() {
        return value13;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue12() {
        return value12;
    }

    public String getValue16() {
        return value16;
    }

    public String getValue17() {
        return value17;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue8() {
        return value8;
    }

    public String getValue11() {
        return value11;
    }

    public String getValue5() {
        return value5;
    }


    public String getValue10() {
        return value10;
    }


    public String getValue7() {
        return value7;
    }

    public String getValue9() {
        return value9;
    }

    public String getValue20() {
        return value20;
    }

    public String getValue14() {
        return value14;
    }

    public String getValue1() {
        return value1;
    }

    // Named accessors used by the PO detail and work-order screens; each names one of the values above.
    public void setItemName(String v) { this.value1 = v; }
    public void setWorkGroupName(String v) { this.value1 = v; }
    public void setPoQty(String v) { this.value2 = v; }
    public void setQty(String v) { this.value2 = v; }
    public void setUnitRate(String v) { this.value3 = v; }
    public void setTotalAmount(String v) { this.value4 = v; }
    public void setAmount(String v) { this.value4 = v; }
    public void setItemAmount(String v) { this.value5 = v; }
    public void setItemId(String v) { this.value6 = v; }
    public void setStockInfo(String v) { this.value7 = v; }
    public void setTaxRate(String v) { this.value8 = v; }
    public void setGrnActQty(String v) { this.value9 = v; }
    public void setCompletedQty(String v) { this.value9 = v; }
    public void setItemBudget(String v) { this.value10 = v; }
    public void setPurTillDateSite(String v) { this.value11 = v; }
    public void setPurTillDateCmp(String v) { this.value12 = v; }
    public void setPendQty(String v) { this.value13 = v; }
    public void setOldRate(String v) { this.value14 = v; }
    public void setDiscAmount(String v) { this.value15 = v; }
    public void setTaxAmountExcise(String v) { this.value16 = v; }
    public void setTaxAmount(String v) { this.value17 = v; }
    public void setMunitName(String v) { this.value18 = v; }
    public void setUnitName(String v) { this.value18 = v; }
    public void setTechnicalDescription(String v) { this.value19 = v; }
    public void setWarrantyDescription(String v) { this.value20 = v; }
    public void setOtherDescription(String v) { this.value21 = v; }
    /** A work order has one rate: it stands as both the new and the old rate. */
    public void setRate(String v) { this.value3 = v; this.value14 = v; }
    public String getItem() { return value1; }
    public String getQty() { return value2; }
    public String getQuantity() { return value2; }
    public String getNewRate() { return value3; }
    public String getTotalAmount() { return value4; }
    public String getTotalAmountFinal() { return value5; }
    public String getAmount() { return value5; }
    public String getItemId() { return value6; }
    public String getCompanySiteStock() { return value7; }
    public String getGstRate() { return value8; }
    public String getItemBudget() { return value10; }
    public String getPurchasedTillDateSite() { return value11; }
    public String getPurchasedTillDateCompany() { return value12; }
    public String getPendingQty() { return value13; }
    public String getOldRate() { return value14; }
    public String getDiscountAmount() { return value15; }
    public String getDiscAmount() { return value15; }
    public String getExciseAmount() { return value16; }
    public String getExcAmount() { return value16; }
    public String getTaxAmount() { return value17; }
    public String getUnit() { return value18; }
    public String getTechnicalDescription() { return value19; }
    public String getWarrantyDescription() { return value20; }
    public String getOtherDescription() { return value21; }
}
