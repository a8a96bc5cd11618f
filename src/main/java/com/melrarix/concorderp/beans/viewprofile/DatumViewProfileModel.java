/*
 * Holds one employee profile record from a ViewProfileModel's "data" list: department,
 * designation, code, id, name and photo name, all read by Gson as strings.
 */
package com.melrarix.concorderp.beans.viewprofile;

import com.google.gson.annotations.SerializedName;

public class DatumViewProfileModel {

@SerializedName("department_name")
public String departmentName;
@SerializedName("designation_name")
public String designationName;
@SerializedName("employee_code")
public String employeeCode;
/**
 * The employee id is a string here, not a number, so comparisons against it need string equality.
 */
@SerializedName("employee_id")
public String employeeId;
@SerializedName("employee_name")
public String employeeName;
@SerializedName("photo_name")
public String photoName;

public String getDepartmentName() {
return departmentName;
}



public String getDesignationName() {
return designationName;
}



public String getEmployeeCode() {
return employeeCode;
}



public String getEmployeeId() {
return employeeId;
}



public String getEmployeeName() {
return employeeName;
}



public String getPhotoName() {
return photoName;
}



}
