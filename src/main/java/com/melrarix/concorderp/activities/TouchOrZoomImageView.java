/*
 * An ImageView that fits a bitmap inside itself and then lets the user pinch-zoom and drag it by
 * editing one Matrix. setImageBitmap records the bitmap size, and onMeasure uses it to scale the
 * image to fit, centre it and reset the zoom. init installs a touch listener that passes each
 * event to a ScaleGestureDetector before it handles drags and taps. ScaleListener and the drag
 * code share currentZoom, touchState, maxPanX/maxPanY and the content size, and both clamp the
 * matrix translation so the image edges stay within the view.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchOrZoomImageView extends ImageView {


    public Context context;

    public TouchOrZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchOrZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleGestureDetector scaleDetector;
    /**
     * The single transform applied to the image. onMeasure rebuilds it, while the scale and drag
     * handlers only post changes onto it.
     */
    public Matrix matrix = new Matrix();

    // We can be in one of these 3 states
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    /**
     * DRAG is entered on ACTION_DOWN and ZOOM by onScaleBegin, and only DRAG lets ACTION_MOVE pan.
     */
    public int touchState = NONE;
    /**
     * lastTouch moves after every drag step, so each move applies only the change since the
     * previous event; startTouch keeps the press point for the tap check.
     */
    public PointF lastTouch = new PointF();
    public PointF startTouch = new PointF();

    /**
     * A nine-slot buffer reused by every handler to read the matrix's translation.
     */
    public float[] matrixValues;

    // Size of view
    public float viewWidth, viewHeight;


    /**
     * The bitmap size, set only by setImageBitmap with a non-null bitmap and 0 until then.
     */
    public float imageWidth, imageHeight;

    public float minZoom = 1f;
    public float maxZoom = 3f;
    public float currentZoom = 1f;
    /**
     * contentWidth/Height is the fitted image size at zoom 1, and offsetX/Y is the centring margin
     * from onMeasure. maxPanX/Y is how far the translation may go below 0 on each axis at the
     * current zoom.
     */
    public float contentWidth, contentHeight, maxPanX, maxPanY, offsetX, offsetY;

    /**
     * Takes effect at the next scale event, which clamps currentZoom against it.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchState = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each event changes the zoom by at most 5%, so fast pinches zoom in small steps.
            float scaleFactor = Math.min(
                    Math.max(.95f, detector.getScaleFactor()), 1.05f);
            float origScale = currentZoom;
            currentZoom *= scaleFactor;
            // For example, at zoom 2.9 a factor of 1.05 gives 3.045, so the zoom becomes 3. The
            // applied factor becomes 3/2.9, about 1.034, which lands the matrix exactly at the
            // limit.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }
            // For example, a 1000×800 view with 800×800 content (offsetX 100, offsetY 0) at zoom 2
            // gives maxPanX = 2000 − 1000 − 400 = 600 and maxPanY = 1600 − 800 − 0 = 800.
            maxPanX = viewWidth * currentZoom - viewWidth - (2 * offsetX * currentZoom);
            maxPanY = viewHeight * currentZoom - viewHeight - (2 * offsetY * currentZoom);
            // Adjust the matrix if our image contains empty space after the zoom
            if (contentWidth * currentZoom <= viewWidth
                    || contentHeight * currentZoom <= viewHeight) {
                // While the image does not fill the view on some axis, zooming pivots on the view
                // centre rather than on the fingers, so the view centre stays fixed.
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2,
                        viewHeight / 2);
                // Only zooming out can pull an edge inward, so corrections run just for factors
                // below 1.
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        // If the width no longer fills the view, only the vertical translation is
                        // clamped to [−maxPanY, 0]; otherwise only the horizontal one is.
                        if (Math.round(contentWidth * currentZoom) < viewWidth) {
                            if (y < -maxPanY) {
                                matrix.postTranslate(0, -(y + maxPanY));
                            } else if (y > 0) {
                                matrix.postTranslate(0, -y);
                            }
                        } else {
                            if (x < -maxPanX) {
                                matrix.postTranslate(-(x + maxPanX), 0);
                            } else if (x > 0) {
                                matrix.postTranslate(-x, 0);
                            }
                        }
                    }
                }
            } else {
                // When the image overflows both axes, zooming pivots on the gesture focus, so the
                // point between the fingers stays put.
                matrix.postScale(scaleFactor, scaleFactor,
                        detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                // Keep the content within bounds
                if (scaleFactor < 1) {
                    if (x < -maxPanX) {
                        matrix.postTranslate(-(x + maxPanX), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }
                    if (y < -maxPanY) {
                        matrix.postTranslate(0, -(y + maxPanY));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                }
            }
            return true;
        }
    }

    public final void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // setScale in onMeasure overwrites this before the first layout is drawn.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // The MATRIX scale type makes the view draw with the matrix set through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener((v, event) -> {
            // The detector sees every event first, so a pinch switches touchState to ZOOM before
            // the switch below reads it.
            scaleDetector.onTouchEvent(event);
            // The translation is read before this event's change and serves as the current
            // position for the clamps.
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            PointF curr = new PointF(event.getX(), event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchState = DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == DRAG) {
                        float deltaX = curr.x - lastTouch.x;
                        float deltaY = curr.y - lastTouch.y;
                        float fixTransX = deltaX;
                        float fixTransY = deltaY;

                        // Adjust the panning when the image no longer fills
                        // the width
                        if (Math.round(contentWidth * currentZoom) < viewWidth) {
                            if (y + fixTransY > 0) {
                                fixTransY = -y;
                            } else if (y + fixTransY < -maxPanY) {
                                fixTransY = -(y + maxPanY);
                            }
                            fixTransX = 0;
                        }
                        // Adjust the panning when the image no longer fills
                        // the height
                        else if (Math.round(contentHeight * currentZoom) < viewHeight) {
                            if (x + fixTransX > 0) {
                                fixTransX = -x;
                            } else if (x + fixTransX < -maxPanX) {
                                fixTransX = -(x + maxPanX);
                            }
                            fixTransY = 0;
                        } else {
                            // Keep the panning within both boundaries
                            if (x + fixTransX > 0) {
                                fixTransX = -x;
                            } else if (x + fixTransX < -maxPanX) {
                                fixTransX = -(x + maxPanX);
                            }
                            if (y + fixTransY > 0) {
                                fixTransY = -y;
                            } else if (y + fixTransY < -maxPanY) {
                                fixTransY = -(y + maxPanY);
                            }
                        }
                        // Force the panning to stay in bounds
                        matrix.postTranslate(fixTransX, fixTransY);
                        lastTouch.set(curr.x, curr.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = NONE;
                    int xDiff = (int) Math.abs(curr.x - startTouch.x);
                    int yDiff = (int) Math.abs(curr.y - startTouch.y);
                    // A release within 3 px of the press on both axes counts as a tap and fires
                    // performClick; larger moves were drags.
                    if (xDiff < 3 && yDiff < 3)
                        performClick();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Ends dragging, so a finger still down after a pinch does not pan until a
                    // fresh ACTION_DOWN.
                    touchState = NONE;
                    break;
            }

            setImageMatrix(matrix);
            invalidate();
        
            // Returning true consumes every event, so the view gets the whole gesture, and taps
            // reach click listeners only through performClick above.
            return true;
        });
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass refits the image and resets currentZoom to 1, which drops any zoom or
        // pan.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Fit content within view
        float scaleX = (float) viewWidth / (float) imageWidth;
        float scaleY = (float) viewHeight / (float) imageHeight;
        // The smaller ratio fits the whole image. For example, a 500×500 bitmap in a 1000×800 view
        // gives ratios 2 and 1.6, so the scale is 1.6 and the content is 800×800.
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1;
        // Center the image
        float redundantYSpace = (float) viewHeight
                - (scale * (float) imageHeight);
        float redundantXSpace = (float) viewWidth
                - (scale * (float) imageWidth);
        // Half the unused space on each axis centres the image; in the example that is (1000 −
        // 800)/2 = 100 for offsetX and 0 for offsetY.
        offsetY = redundantYSpace / (float) 2;
        offsetX = redundantXSpace / (float) 2;
        matrix.postTranslate(offsetX, offsetY);
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);
        // The maximum panning we can perform along the axes
        maxPanX = viewWidth * currentZoom - viewWidth - (2 * offsetX * currentZoom);
        maxPanY = viewHeight * currentZoom - viewHeight - (2 * offsetY * currentZoom);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap keeps the previous size.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

}
