/*
 * Both scroll overrides read the scroll state of the RecyclerView given to the two-argument
 * constructor. They pass a scroll delta to LinearLayoutManager only when no settle animation is
 * running.
 */
package com.melrarix.concorderp.utility_classes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that ignores scroll requests while the RecyclerView is settling.
 */
public class CustomLinearLayoutManagerForScrollFix extends LinearLayoutManager {
    /**
     * Must be non-null before any scroll happens; the four-argument constructor does not set it.
     */
    public RecyclerView recyclerView;

    public CustomLinearLayoutManagerForScrollFix(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public CustomLinearLayoutManagerForScrollFix(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //Ignore the scroll while the view is settling
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } else {
            // Returning 0 tells the RecyclerView that no distance was consumed, so the requested
            // scroll has no effect.
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
            return super.scrollVerticallyBy(dy, recycler, state);
        } else {
            return 0;
        }
    }
}
