package com.melrarix.concorderp.beans.viewtremcondition;

import com.google.gson.annotations.SerializedName;

/**
 * One term of the terms_list reply (ViewTermConditionModel.records): its id, title and particular,
 * the same names add_terms / edit_terms post.
 */
public class RecordViewTermConditionModel {

@SerializedName("id")
public String id;
@SerializedName("title")
public String title;
@SerializedName("particuler")
public String particular;

public String getId() {
return id;
}

public String getTitle() {
return title;
}

public String getParticular() {
return particular;
}

}
