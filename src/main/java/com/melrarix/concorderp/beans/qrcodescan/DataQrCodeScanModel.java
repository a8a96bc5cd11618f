package com.melrarix.concorderp.beans.qrcodescan;

import java.util.List;

import unnamed.uz4;

public class DataQrCodeScanModel {

    /**
     * Primitive ints read 0 when never assigned, so 0 cannot be told apart from a missing value.
     */
    @uz4("item_led_d_id")
    public int itemLedDId;

    @uz4("item_id")
    public int itemId;

    @uz4("item_name")
    public String itemName;

    /**
     * Quantity and rate are Strings, so arithmetic needs explicit parsing, which throws
     * NumberFormatException on blank or non-numeric text.
     */
    @uz4("v_qty")
    public String vQty;

    @uz4("rate")
    public String rate;

    @uz4("url")
    public String url;

    @uz4("item_group_name")
    public String itemGroupName;

    @uz4("units")
    public List<UnitsQrCodeScanModel> units;

    @uz4("attribute")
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
