package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the stepwise entry screens: pages change only through the screen's previous /
 * continue buttons (setCurrentItem), never by swiping.
 */
public class ConcordViewpager extends ViewPager {

    public ConcordViewpager(Context context) {
        super(context);
    }

    public ConcordViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
