package com.melrarix.concorderp.beans.servicetype;

import java.util.List;

import unnamed.j71;
import unnamed.uz4;

public class DataServiceTypeModel {

    /**
     * The field is named services while the annotated name is getservices; keep both as they are.
     */
    @j71
    @uz4("getservices")
    public List<GetserviceServiceTypeModel> services;

    public List<GetserviceServiceTypeModel> getServices() {
        return services;
    }
}
