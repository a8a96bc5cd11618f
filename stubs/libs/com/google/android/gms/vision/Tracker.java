package com.google.android.gms.vision;

/**
 * Stand-in for play-services-vision's Tracker (not served): follows one detected item across frames.
 */
public class Tracker<T> {
    /** The item is seen for the first time. */
    public void onNewItem(int id, T item) {
    }

    /** The item is seen again (also right after onNewItem). */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /** The item was not in the last frame. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** The item has been gone for longer than the processor waits: the tracker is dropped. */
    public void onDone() {
    }
}
