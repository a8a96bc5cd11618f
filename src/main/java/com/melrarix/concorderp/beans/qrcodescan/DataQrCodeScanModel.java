/*
 * Gson target for the item returned by a QR scan: two int ids, several text fields, and nested
 * lists parsed into UnitsQrCodeScanModel and AttributeQrCodeScanModel entries. Quantity and rate
 * stay Strings, so callers convert them before any arithmetic.
 */
package com.melrarix.concorderp.beans.qrcodescan;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DataQrCodeScanModel {

    /**
     * Primitive int, so a missing key leaves 0 rather than null, and the same holds for itemId.
     */
    @SerializedName("item_led_d_id")
    public int itemLedDId;

    @SerializedName("item_id")
    public int itemId;

    @SerializedName("item_name")
    public String itemName;

    /**
     * Read through getVQty, whose name keeps the field's leading v.
     */
    @SerializedName("v_qty")
    public String vQty;

    @SerializedName("rate")
    public String rate;

    @SerializedName("url")
    public String url;

    @SerializedName("item_group_name")
    public String itemGroupName;

    @SerializedName("units")
    public List<UnitsQrCodeScanModel> units;

    @SerializedName("attribute")
    public List<AttributeQrCodeScanModel> attribute;

    public List<AttributeQrCodeScanModel> getAttribute() {
        return attribute;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemLedDId() {
        return itemLedDId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRate() {
        return rate;
    }

    public List<UnitsQrCodeScanModel> getUnits() {
        return units;
    }

    public String getUrl() {
        return url;
    }

    public String getVQty() {
        return vQty;
    }
}
