package com.melrarix.concorderp.beans.taxlist;

import unnamed.uz4;

public class RecordsTaxListModel {

    /**
     * Primitive int; an unset tax id reads as 0 rather than null.
     */
    @uz4("tax_id")
    public int taxId;

    @uz4("tax_name")
    public String taxName;

    public int getTaxId() {
        return taxId;
    }

    public String getTaxName() {
        return taxName;
    }
}
