/*
 * Runs on the Timer thread when a gesture's delay ends and posts back through MapActivityAddPath's
 * handler, so resetTimer is cleared and autoCenter is set on the main thread.
 */
package com.melrarix.concorderp.activities;

import java.util.TimerTask;

public class ResetTimerTask extends TimerTask {
    private final MapActivityAddPath activity;

    public ResetTimerTask(MapActivityAddPath activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MapActivityAddPath.getHandler(this.activity).post(this::clearTimerState);
    }

    private void clearTimerState() {
        this.activity.resetTimer = null;
        this.activity.autoCenter = true;
    }
}
