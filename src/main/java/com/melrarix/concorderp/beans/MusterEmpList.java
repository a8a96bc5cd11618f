/*
 * Holds one employee's name and id as strings with getters and setters; count has no accessors and
 * starts at 0.
 */
package com.melrarix.concorderp.beans;

public class MusterEmpList {

	public String empName;

	public String getEmpName() {
		return empName;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String empId;
	public int count;

}
