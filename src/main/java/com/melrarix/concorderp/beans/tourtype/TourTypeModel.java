/*
 * Top-level tour-type response: Gson puts the "data" object into a DataTourTypeModel, whose
 * getTourTypes gives the list.
 */
package com.melrarix.concorderp.beans.tourtype;

import com.google.gson.annotations.SerializedName;

public class TourTypeModel {

    @SerializedName("data")
    public DataTourTypeModel data;

    public DataTourTypeModel getData() {
        return data;
    }
}
