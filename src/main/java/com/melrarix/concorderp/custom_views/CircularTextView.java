/*
 * Draws its text on a filled circle with a colored ring. draw paints a stroke-color circle and a
 * smaller solid-color circle inside it, then lets the text view paint its own content on top,
 * using the size and colors set through the three setters.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {

	public float strokeWidth;
	public int strokeColor;
	public int solidColor;

	public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularTextView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		Paint solidPaint = new Paint();
		// Colors are 0, fully transparent, until set.
		solidPaint.setColor(solidColor);
		solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		Paint strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		int height = getHeight();
		int width = getWidth();
		int diameter = (height > width ? height : width);
		int radius = diameter / 2;
		// The diameter is the larger side, and setHeight and setWidth ask for a square of it:
		// 40×60 gives diameter 60, radius 30.
		setHeight(diameter);
		setWidth(diameter);
		canvas.drawCircle(radius, radius, radius, strokePaint);
		// The inner circle is smaller by strokeWidth, so the outer color shows as a ring of that
		// thickness; 2 dp at density 2 gives a 4 px ring and inner radius 26.
		canvas.drawCircle(radius, radius, radius - strokeWidth, solidPaint);

		super.draw(canvas);
	}

	public void setStrokeWidth(int dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels with the display density.
		strokeWidth = dp * scale;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setSolidColor(int color) {
		solidColor = color;
	}
}
