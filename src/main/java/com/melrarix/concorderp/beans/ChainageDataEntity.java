/*
 * Holds one chainage record as strings. siteName and address start with fixed default text, while
 * chainage, code and distance stay null until their setters run.
 */
package com.melrarix.concorderp.beans;

public class ChainageDataEntity {

	public String siteName = "Dummy site";
	public String address = "Dummy address";

	public String chainage;
	public String code;
	public String distance;

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setChainage(String chainage) {
		this.chainage = chainage;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
