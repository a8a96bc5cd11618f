/*
 * Corner size equal to a fixed fraction of the bounding rectangle's height; a ratio of 0.5 on a
 * rect 40 pixels tall gives 20.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class HeightRatio implements CornerSize {
    public final float ratio;

    public HeightRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float getCornerSize(final RectF rect) {
        return rect.height() * ratio;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof HeightRatio)) return false;
        final HeightRatio that = (HeightRatio) o;
        // Two instances are equal when their ratios compare equal with ==, and hashCode hashes the
        // boxed ratio.
        return that.ratio == ratio;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(ratio)});
    }
}
