/*
 * Declares a pluggable way to compute a point between two map coordinates at a fraction of the
 * way, with a linear implementation. Latitude is blended directly, while longitude takes the
 * shorter way round the globe.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LatLngInterpolator {
    @Nullable
    LatLng interpolate(float f, @NotNull LatLng latLng, @NotNull LatLng latLng2);

    final class LinearLatLngInterpolator implements LatLngInterpolator {
        @Override
        @NotNull
        public LatLng interpolate(float fraction, @NotNull LatLng a, @NotNull LatLng b) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(b, "b");
            double d = b.latitude;
            double d2 = a.latitude;
            // Latitude moves linearly, e.g. from 10 to 20 at fraction 0.25 gives 10 + 10 * 0.25 =
            // 12.5.
            double d3 = (d - d2) * fraction;
            double lngDelta = b.longitude;
            double lngDelta2 = a.longitude;
            double lngDelta3 = lngDelta - lngDelta2;
            // Take the shorter way across the antimeridian
            if (Math.abs(lngDelta3) > 180.0d) {
                // Example: from longitude 170 to -170 the raw delta is -340, which becomes -340 +
                // 360 = 20, so fraction 0.5 gives 170 + 10 = 180 instead of 0.
                lngDelta3 -= Math.signum(lngDelta3) * 360;
            }
            // The longitude result is not wrapped back into -180..180, so crossing the
            // antimeridian can yield values past 180.
            return new LatLng(d3 + d2, (lngDelta3 * fraction) + lngDelta2);
        }
    }
}
