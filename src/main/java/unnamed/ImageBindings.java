package unnamed;

import android.widget.ImageView;

import com.melrarix.concorderp.R;

/**
 * Binding adapter of the tracking row's picture: the employee's detected activity (STILL,
 * WALKING, IN_VEHICLE, ON_BICYCLE ...) as its icon; an unknown activity leaves the picture as it is.
 */
public final class ImageBindings {

    private ImageBindings() {
    }

    public static void loadImage(ImageView view, String activityLabel) {
        String label = activityLabel == null ? "" : activityLabel;
        if (label.contains("STILL")) view.setImageResource(R.drawable.man_standing);
        else if (label.contains("WALKING") || label.contains("FOOT") || label.contains("RUNNING")) view.setImageResource(R.drawable.ic_directions_walk_black_24dp);
        else if (label.contains("VEHICLE")) view.setImageResource(R.drawable.ic_directions_car_black_24dp);
        else if (label.contains("BICYCLE")) view.setImageResource(R.drawable.ic_directions_bike_black_24dp);
    }
}
