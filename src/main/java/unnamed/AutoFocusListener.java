/*
 * Marker callbacks for an autofocus run: both get the trigger and point, and the end also reports
 * success.
 */
package unnamed;

import android.graphics.PointF;

import com.otaliastudios.cameraview.markers.AutoFocusTrigger;
import com.otaliastudios.cameraview.markers.Marker;

public interface AutoFocusListener extends Marker {

    void onAutoFocusStart(AutoFocusTrigger trigger, PointF point);

    void onAutoFocusEnd(AutoFocusTrigger trigger, boolean successful, PointF point);
}
