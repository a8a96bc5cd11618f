/*
 * Maps one tax entry from the records array to an int id, which defaults to 0, and a String name.
 */
package com.melrarix.concorderp.beans.taxlist;

import com.google.gson.annotations.SerializedName;

public class RecordsTaxListModel {

    @SerializedName("tax_id")
    public int taxId;

    @SerializedName("tax_name")
    public String taxName;

    public int getTaxId() {
        return taxId;
    }

    public String getTaxName() {
        return taxName;
    }
}
