package com.melrarix.concorderp.beans.servicetype;

import unnamed.j71;
import unnamed.uz4;

public class GetserviceServiceTypeModel {

    /**
     * Boxed Integer, so it may be null; unboxing it to int then throws.
     */
    @j71
    @uz4("service_id")
    public Integer serviceId;

    @j71
    @uz4("service_name")
    public String serviceName;

    public Integer getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
