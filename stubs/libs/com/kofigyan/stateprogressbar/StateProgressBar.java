package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.kofigyan.stateprogressbar.StateProgressBar (library not served): a row of step
 * labels with the current step highlighted. Only the members the app calls.
 */
public class StateProgressBar extends LinearLayout {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String[] descriptions = new String[0];
    private int currentState = 1;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        descriptions = stateDescriptionData == null ? new String[0] : stateDescriptionData;
        draw_();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentState = stateNumber.getValue();
        draw_();
    }

    public int getCurrentStateNumber() {
        return currentState;
    }

    private void draw_() {
        removeAllViews();
        for (int i = 0; i < descriptions.length; i++) {
            TextView label = new TextView(getContext());
            label.setText((i + 1) + " " + descriptions[i]);
            label.setGravity(Gravity.CENTER);
            label.setPadding(4, 8, 4, 8);
            label.setTextColor(i + 1 == currentState ? Color.WHITE : Color.DKGRAY);
            label.setBackgroundColor(i + 1 < currentState ? Color.rgb(129, 199, 132) : i + 1 == currentState ? Color.rgb(25, 118, 210) : Color.rgb(224, 224, 224));
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
