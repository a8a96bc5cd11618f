package com.melrarix.concorderp.beans.model;

import com.google.gson.annotations.SerializedName;

/**
 * One city of a tour's route and the day it is visited (project_detail of get_tour_detail).
 */
public class ProjectDetailTourListModel {

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("city_date")
    public String cityDate;
}
