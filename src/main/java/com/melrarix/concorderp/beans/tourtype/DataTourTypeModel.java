/*
 * Wraps the list of tour types that Gson reads from the "gettourtype" key; @Expose matters only if
 * Gson is set to skip unannotated fields.
 */
package com.melrarix.concorderp.beans.tourtype;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTourTypeModel {

    @SerializedName("gettourtype")
    @Expose
    public List<GettourtypeTourTypeModel> tourTypes = null;

    public List<GettourtypeTourTypeModel> getTourTypes() {
        return tourTypes;
    }
}
