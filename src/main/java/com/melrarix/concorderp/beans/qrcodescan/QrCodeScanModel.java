package com.melrarix.concorderp.beans.qrcodescan;

import unnamed.uz4;

public class QrCodeScanModel {

    @uz4("res_code")
    public int resCode;

    @uz4("res_msg")
    public String resMsg;

    /**
     * Null until assigned; check it before reading any item fields.
     */
    @uz4("data")
    public DataQrCodeScanModel data;

    public DataQrCodeScanModel getData() {
        return data;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
