/*
 * Restores the playback activity's map auto-follow once the delay scheduled on a camera gesture
 * runs out. The task hops from the Timer thread to the activity's handler before clearing the
 * timer reference and setting the flag.
 */
package com.melrarix.concorderp.activities;

import java.util.TimerTask;

public class ResetAutoFollowTask extends TimerTask {
    public final MQTTPlaybackActivity activity;

    public ResetAutoFollowTask(MQTTPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerHandler.post(this::resetAutoFollow);
    }

    private void resetAutoFollow() {
        activity.resumeTimer = null;
        activity.autoFollow = true;
    }
}
