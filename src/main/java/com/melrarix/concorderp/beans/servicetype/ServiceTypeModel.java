/*
 * Outer service-type response whose data key nests a DataServiceTypeModel, which is null when that
 * key is missing.
 */
package com.melrarix.concorderp.beans.servicetype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceTypeModel {

    @Expose
    @SerializedName("data")
    public DataServiceTypeModel data;

    public DataServiceTypeModel getData() {
        return data;
    }
}
