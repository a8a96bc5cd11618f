package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * OnTouchListener that forwards touches falling outside the dialog's content, offset by
 * {@code left} and {@code top}, to the dialog as outside touches.
 */
public class OutsideTouchListener implements View.OnTouchListener {

    public final int touchLeft;
    public final int touchTop;
    public final int touchSlop;
    public final Dialog dialog;

    public OutsideTouchListener(Dialog dialog, Rect touchRect) {
        super();
        this.dialog = dialog;
        this.touchLeft = touchRect.left;
        this.touchTop = touchRect.top;
        // The scaled window slop for this dialog's display, used below to place the pre-P event.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Content bounds shifted by the rect's left and top. For example, content at left 0 with
        // width 300 and touchLeft 20 covers x from 20 to 320.
        View content = v.findViewById(android.R.id.content);
        // Bounds of the content, shifted by the given offsets; touches inside are not handled here.
        RectF leftSlop = new RectF(
                content.getLeft() + touchLeft,
                content.getTop() + touchTop,
                content.getLeft() + touchLeft + content.getWidth(),
                content.getTop() + touchTop + content.getHeight());
        if (leftSlop.contains(event.getX(), event.getY())) {
            return false;
        }
        // A copy is used, so the incoming event is not changed.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before P, send a down event placed beyond the touch slop instead.
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // With a slop of 8 this gives (-9, -9), which is more than the slop outside the
            // window, so the dialog treats it as an outside touch.
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        v.performClick();
        // The dialog's result decides whether this listener consumes the touch.
        return dialog.onTouchEvent(outsideEvent);
    }
}
