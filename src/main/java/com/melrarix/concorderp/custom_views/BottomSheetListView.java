package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // child view is at top or bottom?
    public boolean isAtEdge(AbsListView lv) {
        // Returns false for a null or empty list, otherwise true unless row 0 shows with its top
        // at 0.
        boolean retVal = false;
        int interfaceCount = lv == null ? 0 : lv.getChildCount();
        if (interfaceCount > 0) {
            boolean topFound = !(lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() == 0);
            boolean bottomFound = topFound && (lv.getLastVisiblePosition() == lv.getChildCount());
            retVal = topFound || bottomFound;
        }
        return retVal;
    }

    // intercept all touch events from child views
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; every gesture reaches this list's onTouchEvent.
        return true;
    }

    // make sure the parent has its hands off this list view
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isAtEdge(this)) {
            // Keeps the parent from taking over the gesture while this list handles it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
