/*
 * Mutable record of one GPS playback point for a vehicle. It holds a java.util.Date timestamp, an
 * integer satellite count and sixteen other readings kept as strings, such as speed, fuel,
 * altitude, odometer and ignition. Every field has a getter and a setter, and nothing converts or
 * validates values. Numeric readings therefore stay as text, and fields are null (0 for
 * satellites) until set.
 */
package com.melrarix.concorderp.beans;

import java.util.Date;

public class GpsPlaybackItem {

	/**
	 * Date is mutable, and getTimestamp and setTimestamp pass the same reference without copying.
	 * Changing a Date obtained from either one changes this item's timestamp too.
	 */
	public Date timestamp;
	public String direction;
	public String address;
	public String driver;
	public String odometer;
	public String status;
	public String vehicleNo;
	public String name;
	public String location;
	public String ignition;
	public String event;
	public String battery;
	public String deviceId;
	/**
	 * The only numeric reading. It defaults to 0, which looks the same as an explicit zero.
	 */
	public int satellites;
	public String geofence;
	public String altitude;
	public String fuel;
	/**
	 * Text here, unlike GpsTrackingItem.speed, which is an int; moving a value between the two
	 * needs a conversion.
	 */
	public String speed;

	public void setLocation(String location) {
		this.location = location;
	}

	public void setIgnition(String ignition) {
		this.ignition = ignition;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	public void setGeofence(String geofence) {
		this.geofence = geofence;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public String getDirection() {
		return direction;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getAddress() {
		return address;
	}

	public String getDriver() {
		return driver;
	}

	public String getOdometer() {
		return odometer;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public String getIgnition() {
		return ignition;
	}

	public String getEvent() {
		return event;
	}

	public String getBattery() {
		return battery;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getSatellites() {
		return satellites;
	}

	public String getGeofence() {
		return geofence;
	}

	public String getAltitude() {
		return altitude;
	}

	public String getFuel() {
		return fuel;
	}

	public String getSpeed() {
		return speed;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setOdometer(String odometer) {
		this.odometer = odometer;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}


}
