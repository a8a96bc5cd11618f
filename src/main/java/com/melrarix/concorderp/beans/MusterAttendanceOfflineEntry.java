/*
 * Muster attendance entry type that declares no fields or methods.
 */
package com.melrarix.concorderp.beans;

public class MusterAttendanceOfflineEntry {
}
