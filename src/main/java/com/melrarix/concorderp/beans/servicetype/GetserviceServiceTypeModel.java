/*
 * Maps one service entry to a boxed Integer id, which is null when absent, and a name. Expose
 * marks both fields for Gson instances built to require it.
 */
package com.melrarix.concorderp.beans.servicetype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetserviceServiceTypeModel {

    @Expose
    @SerializedName("service_id")
    public Integer serviceId;

    @Expose
    @SerializedName("service_name")
    public String serviceName;

    public Integer getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
