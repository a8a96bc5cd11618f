/*
 * Maps one unit entry: munit_id to an int that defaults to 0 and munit_name to a String, both read
 * through getters.
 */
package com.melrarix.concorderp.beans.qrcodescan;

import com.google.gson.annotations.SerializedName;

public class UnitsQrCodeScanModel {

    @SerializedName("munit_id")
    public int munitId;

    @SerializedName("munit_name")
    public String munitName;

    public int getMunitId() {
        return munitId;
    }

    public String getMunitName() {
        return munitName;
    }
}
