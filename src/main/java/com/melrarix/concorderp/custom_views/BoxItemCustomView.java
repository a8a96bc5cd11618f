/*
 * Draws the label "Other" and a two-part horizontal bar beneath it. init prepares a red 20sp text
 * paint and a gray paint and measures the text's baseline offset; onDraw splits the left half of
 * the view into a red part sized by percent and a gray remainder.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BoxItemCustomView extends View {
    public Paint textPaint = new Paint();
    public Paint grayPaint = new Paint();
    public int textHeight;
    public int percent;

    public BoxItemCustomView(Context context) {
        super(context);
        init(context, null);
    }

    public BoxItemCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoxItemCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        textPaint.setColor(Color.RED);
        grayPaint.setColor(Color.GRAY);
        int txtSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        textPaint.setTextSize(txtSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(textMetrics.descent - textMetrics.ascent);
        // ceil(descent − ascent) minus descent leaves about the distance from the text's top to
        // its baseline, so drawing at y = textHeight keeps glyphs inside the view.
        textHeight -= textMetrics.descent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying before dividing by 100 keeps integer precision: width 400, percent 30 gives
        // 200 × 30 / 100 = 60 pixels. percent is 0 until set, so the bar starts fully gray.
        int barWidth=(getWidth()/2) * percent /100;
        // The bar is 10 pixels tall, 100 pixels below the text baseline.
        Rect progressRect=new Rect(0, textHeight+100,barWidth , textHeight + 110);
        Rect grayRect=new Rect(progressRect.right, textHeight + 100,canvas.getWidth()/2, textHeight + 110);
        // With LEFT alignment the text starts at the horizontal middle.
        canvas.drawText("Other", getWidth() / 2, textHeight, textPaint);
        canvas.drawRect(progressRect,textPaint);
        canvas.drawRect(grayRect,grayPaint);

    }
}
