/*
 * Draws a rectangular window cleared out of the canvas, with a coloured line that moves back and
 * forth across it on every frame. Sizes come from styled attributes or integer resources.
 * onSizeChanged computes the rectangle's position, and onDraw reads that position, advances
 * scanLineY and then calls invalidate() to request the next frame. rectLeft, rectTop and scanLineY
 * are shared by those two methods and stay 0 until a size change sets them.
 */
package com.melrarix.concorderp.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melrarix.concorderp.R;

import androidx.core.content.ContextCompat;

public class ScannerOverlay extends ViewGroup {

    /**
     * rectWidth and rectHeight are in dp and go through toPixels at each use. lineWidth is passed
     * to setStrokeWidth as pixels, and lineSpeed is the pixel step applied each frame.
     */
    public int rectWidth, rectHeight, lineColor, lineWidth, lineSpeed;
    public float rectLeft, rectTop, scanLineY;
    public boolean movingDown;

    public ScannerOverlay(Context context) {
        super(context);
    }

    public ScannerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numeric indices passed to the getters address R.styleable.ScannerOverlay by
        // position, so they must follow that array's order. Each missing attribute falls back to
        // the resource or colour default given beside it.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScannerOverlay,
                0, 0);
        rectWidth = a.getInteger(4, getResources().getInteger(R.integer.scanner_rect_width));
        rectHeight = a.getInteger(3, getResources().getInteger(R.integer.scanner_rect_height));
        lineColor = a.getColor(0, ContextCompat.getColor(context, R.color.colorPrimaryDark));
        lineWidth = a.getInteger(2, getResources().getInteger(R.integer.line_width));
        lineSpeed = a.getInteger(1, getResources().getInteger(R.integer.line_width));
        a.recycle();
    }

    /**
     * Scales by the horizontal dpi over 160 and rounds to the nearest pixel. For example, 100 dp
     * at xdpi 320 gives 200 px.
     */
    public int toPixels(int dp) {
        float density = getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (density / 160f));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR mode erases the pixels under the shape instead of painting them, which leaves a
        // transparent window. Radius 0 gives square corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rect = new RectF(rectLeft, rectTop, rectLeft + toPixels(rectWidth), rectTop + toPixels(rectHeight));
        canvas.drawRoundRect(rect, 0, 0, paint);

        Paint linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        // Reverses at the ends. With rectTop 100, a 200 px rectangle and lineSpeed 5, scanLineY
        // grows in 5 px steps from 100 until it is at least 305, then shrinks until it equals
        // exactly 105, and then grows again. The lower turn relies on exact equality, which holds
        // here because every value is a whole number.
        if (scanLineY >= (rectTop + toPixels(rectHeight)) + lineSpeed)
            movingDown = true;
        else if (scanLineY == rectTop + lineSpeed)
            movingDown = false;

        if (movingDown)
            scanLineY -= lineSpeed;
        else
            scanLineY += lineSpeed;
        canvas.drawLine(rectLeft, scanLineY, rectLeft + toPixels(rectWidth), scanLineY, linePaint);
        // Requests another draw straight away, and this is what keeps the line moving.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Centres the rectangle horizontally and places it 100 dp below the vertical centre, using
        // integer division. For example, width 1080 and a 600 px rectangle give rectLeft 240. The
        // line then restarts at the top edge.
        rectLeft = (width - toPixels(rectWidth)) / 2;
        rectTop = (height - toPixels(rectHeight)) / 2 + toPixels(100);
        scanLineY = rectTop;
        super.onSizeChanged(width, height, oldw, oldh);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
