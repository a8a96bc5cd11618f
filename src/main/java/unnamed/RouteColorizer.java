package unnamed;

import android.content.Context;

/**
 * The colour a recorded route is drawn in on MapCheckActivity's map.
 */
public class RouteColorizer {

    public final Context context;
    public int routeColor;

    public RouteColorizer(Context context) {
        this.context = context;
    }

    public void applyColor(int color) {
        this.routeColor = color;
    }
}
