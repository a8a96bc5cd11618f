package com.google.android.gms.vision.barcode;

/**
 * Stand-in for play-services-vision's Barcode (not served): one code read from a frame.
 */
public class Barcode {
    /** The code's contents, as encoded. */
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
