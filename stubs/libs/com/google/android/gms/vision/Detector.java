package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for play-services-vision's Detector (not served): finds items in a frame and hands them,
 * keyed by a stable id, to the processor set on it.
 */
public abstract class Detector<T> {
    private Processor<T> processor;

    /** The items found in the frame, keyed by an id that stays the same while the item stays in view. */
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects the items of a camera frame and passes them to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        synchronized (this) {
            if (processor != null) {
                processor.receiveDetections(new Detections<>(items));
            }
        }
    }

    public synchronized void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /** What the detector found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }
}
