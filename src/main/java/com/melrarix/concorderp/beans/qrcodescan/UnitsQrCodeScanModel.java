package com.melrarix.concorderp.beans.qrcodescan;

import unnamed.uz4;

public class UnitsQrCodeScanModel {

    /**
     * An int, so an unset unit id reads as 0 rather than null.
     */
    @uz4("munit_id")
    public int munitId;

    @uz4("munit_name")
    public String munitName;

    public int getMunitId() {
        return munitId;
    }

    public String getMunitName() {
        return munitName;
    }
}
