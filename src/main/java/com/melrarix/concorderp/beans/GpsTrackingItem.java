/*
 * Minimal tracking sample: a device id, an integer speed and a timestamp kept as a string, each
 * with a getter and a setter. speed defaults to 0 and the strings to null.
 */
package com.melrarix.concorderp.beans;

public class GpsTrackingItem {

    public String deviceId;
    public int speed;
    public String timestamp;

    public String getDeviceId() {
        return deviceId;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
