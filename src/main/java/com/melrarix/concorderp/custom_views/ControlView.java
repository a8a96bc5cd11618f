package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.widget.LinearLayout;

import com.melrarix.concorderp.enums.Control;

/**
 * A row that changes one camera option; the camera screen listens to its changes.
 */
public class ControlView extends LinearLayout {

    public interface ControlListener {
        boolean onControlAction(Control control, Object value, String message);
    }

    public ControlView(Context context) {
        super(context);
    }
}
