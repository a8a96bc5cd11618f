/*
 * Holds one tour type, its numeric id and display name, mapped by Gson from "tour_type_id" and
 * "tour_type_name".
 */
package com.melrarix.concorderp.beans.tourtype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GettourtypeTourTypeModel {

    @SerializedName("tour_type_id")
    @Expose
    public Integer tourTypeId;
    @SerializedName("tour_type_name")
    @Expose
    public String tourTypeName;

    public Integer getTourTypeId() {
        return tourTypeId;
    }

    public String getTourTypeName() {
        return tourTypeName;
    }
}
