package com.melrarix.concorderp.beans.qrcodescan;

import unnamed.uz4;

/**
 * Both values are returned exactly as stored, with no trimming or null checks.
 */
public class AttributeQrCodeScanModel {

    @uz4("prop_mst_name")
    public String propMstName;

    @uz4("txt_id_value")
    public String txtIdValue;

    public String getPropMstName() {
        return propMstName;
    }

    public String getTxtIdValue() {
        return txtIdValue;
    }
}
