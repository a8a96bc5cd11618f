package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that derives one side from the other to keep the drawable's aspect ratio, when exactly
 * one side is not fixed by the parent.
 */
public class StretchyImageView extends ImageView {


    public StretchyImageView(Context context) {
        super(context);
    }

    public StretchyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get the drawable for this view, which can then tell us its intrinsic dimensions
        Drawable d = getDrawable();

        if (d == null) {
            // There is no image; don't mess with the width or height
            return;
        }

        // Dimension "priorities"
        boolean widthIsPriority = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        // When both sides are EXACTLY, or neither is, no branch below runs and the superclass
        // measurement stands.
        boolean heightIsPriority = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;

        // Get the declared dimensions for the view
        int minWidth = d.getIntrinsicWidth();
        int minHeight = d.getIntrinsicHeight();
        if (minWidth <= 0) minWidth = 1;  // If minWidth is 0 or negative, we're going to have
        if (minHeight <= 0) minHeight = 1;// divide errors later on, so here's a fallback
        // Example: a 200 x 100 drawable gives ratio 2.
        float ratio = (float) minWidth / (float) minHeight;

        // Get the padding around the internal drawable area
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // This functionality only has an effect if at least one dimension is not set to a precise value
        if (widthIsPriority || heightIsPriority) {

            // If scaling height for width...
            if (widthIsPriority && !heightIsPriority) {
                // Height is fixed and width follows it. With measured height 110, vertical padding
                // 10, horizontal padding 8 and ratio 2, width becomes (100 * 2) + 8 = 208.
                int maxHeight = getMeasuredHeight();
                maxHeight = maxHeight - paddingHeight;

                // Calculate the width as a ratio of the provided height
                int newWidth = (int) (maxHeight * ratio) + paddingWidth; // add padding in

                // Set the dimensions
                setMeasuredDimension(newWidth, getMeasuredHeight());
            }

            // If scaling widths for height...
            else if (heightIsPriority && !widthIsPriority) {
                // Width is fixed and height follows it. With measured width 208, horizontal
                // padding 8 and ratio 2, height is 200 / 2 = 100 plus the vertical padding.
                int maxWidth = getMeasuredWidth();
                maxWidth = maxWidth - paddingWidth; // subtract padding from width

                // Calculate the height as a ratio of the provided width
                int newHeight = (int) (maxWidth / ratio) + paddingHeight; // add padding back in

                // Set the dimensions
                setMeasuredDimension(getMeasuredWidth(), newHeight);
            }
        }
    }
}
