/*
 * Top-level scan response in which res_code and res_msg carry status, and data holds the single
 * scanned item as a DataQrCodeScanModel, which is null when the key is absent.
 */
package com.melrarix.concorderp.beans.qrcodescan;

import com.google.gson.annotations.SerializedName;

public class QrCodeScanModel {

    @SerializedName("res_code")
    public int resCode;

    @SerializedName("res_msg")
    public String resMsg;

    @SerializedName("data")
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
