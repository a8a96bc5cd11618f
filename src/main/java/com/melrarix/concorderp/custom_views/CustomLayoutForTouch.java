package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A layout that takes every touch itself: its children (labels, fields, tags) do not consume the
 * touch, so the screen's OnTouchListener on this layout sees the whole gesture (down and up).
 */
public class CustomLayoutForTouch extends LinearLayout {

    public CustomLayoutForTouch(Context context) {
        super(context);
    }

    public CustomLayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayoutForTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
