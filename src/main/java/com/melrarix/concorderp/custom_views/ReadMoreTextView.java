package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Collapsible text: shows the first lines of a long description; a tap shows it all, a second
 * tap folds it again.
 */
public class ReadMoreTextView extends AppCompatTextView {

    public static final int COLLAPSED_LINES = 3;
    public boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
