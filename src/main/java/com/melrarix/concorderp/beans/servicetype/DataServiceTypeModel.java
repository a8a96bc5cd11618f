/*
 * Holds the getservices JSON array as a list of GetserviceServiceTypeModel; the Java field name
 * differs from that JSON key.
 */
package com.melrarix.concorderp.beans.servicetype;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataServiceTypeModel {

    @Expose
    @SerializedName("getservices")
    public List<GetserviceServiceTypeModel> services;

    public List<GetserviceServiceTypeModel> getServices() {
        return services;
    }
}
