package com.melrarix.concorderp.enums;

/**
 * The camera options a ControlView row can change; the camera screen receives one with each
 * change.
 */
public enum Control {
}
