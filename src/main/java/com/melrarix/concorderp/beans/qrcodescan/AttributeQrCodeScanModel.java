/*
 * Holds one name/value attribute pair from a scan response, mapped from prop_mst_name and
 * txt_id_value, read through getters.
 */
package com.melrarix.concorderp.beans.qrcodescan;

import com.google.gson.annotations.SerializedName;

public class AttributeQrCodeScanModel {

    @SerializedName("prop_mst_name")
    public String propMstName;

    @SerializedName("txt_id_value")
    public String txtIdValue;

    public String getPropMstName() {
        return propMstName;
    }

    public String getTxtIdValue() {
        return txtIdValue;
    }
}
