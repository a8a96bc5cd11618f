package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for rambler's swipe-layout SwipeLayout (the library is not served). Instead of revealing
 * its side views by a swipe, it lays its children out in a row: the first child is the row itself,
 * the others (the action buttons) are shown while swiping is enabled and hidden while it is not.
 */
public class SwipeLayout extends LinearLayout {
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }
}
