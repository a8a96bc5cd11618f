/*
 * Detects single taps and long presses for a gesture host by feeding touches to an Android
 * GestureDetector. A detected tap or long press sets the gesture type, and the touch position is
 * recorded as point 0.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.gesture.Gesture;

public class TapGesture extends GestureHandler {

    public boolean tapped;
    public GestureDetector detector;

    public TapGesture(@NonNull GestureHandler.Host detector) {
        super(detector, 1);
        this.detector = new GestureDetector(detector.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                tapped = true;
                setGesture(Gesture.LONG_TAP);
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped = true;
                setGesture(Gesture.TAP);
                return true;
            }
        });
        this.detector.setIsLongpressEnabled(true);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Clearing the flag on each down event makes every gesture start undetected. The detector
        // reports a long press from its own delayed message, outside this method, so that press's
        // position is recorded on the next event that arrives here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) tapped = false;
        detector.onTouchEvent(event);
        if (tapped) {
            getPoint(0).x = event.getX();
            getPoint(0).y = event.getY();
            return true;
        }
        return false;
    }

    @Override
    public float computeScrollAmount(float current, float old, float total) {
        return 0;
    }
}
