package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height wraps its tallest child instead of filling the parent.
 */
public class WrappedHeightViewpager extends ViewPager {

    public WrappedHeightViewpager(Context context) {
        super(context);
    }

    public WrappedHeightViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns specSize for EXACTLY. Otherwise it returns the view's measured height, capped by
     * specSize under AT_MOST, or 0 when view is null.
     */
    public final int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Otherwise use the height of the given child
            result = view != null ? view.getMeasuredHeight() : 0;

            if (specMode == MeasureSpec.AT_MOST) {
                // Return the minimum of the measured height
                // and the size that is advised as maximal.
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        View view = null;

        // Iterating all children to find the tallest one.
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);

            // An UNSPECIFIED height lets each child report its full natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int ht = view.getMeasuredHeight();
            if (ht > h)
                h = ht;
        }

        // With no children, or only zero-height ones, the parent's height spec is kept.
        if (h != 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the loop, view is the last child. When h was set the spec is EXACTLY h, so the
        // height comes out as h.
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, view));
    }
}
