/*
 * Runs on the Timer thread when the countdown ends and posts to the activity's timerHandler, so
 * clearing resetTimer and turning following back on happen on that handler's thread.
 */
package com.melrarix.concorderp.activities;

import java.util.TimerTask;

public class ResetFollowTask extends TimerTask {
    private final MQTTDeviceTrackActivity activity;

    public ResetFollowTask(MQTTDeviceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MQTTDeviceTrackActivity.getTimerHandler(activity).post(this::resetFollowState);
    }

    private void resetFollowState() {
        activity.resetTimer = null;
        activity.autoFollowCamera = true;
    }
}
