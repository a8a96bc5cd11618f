package com.melrarix.concorderp.beans.servicetype;

import unnamed.j71;
import unnamed.uz4;

/**
 * Unlike the other response models, holds only data, with no res_code or res_msg.
 */
public class ServiceTypeModel {

    @j71
    @uz4("data")
    public DataServiceTypeModel data;

    public DataServiceTypeModel getData() {
        return data;
    }
}
