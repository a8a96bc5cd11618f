/*
 * Gives a view's bounds in an ancestor's coordinates. measureBounds fills rect with the view's own
 * 0,0,width,height and passes it, along with the ancestor, to the shared BoundsComputer. That
 * computer hands it to DescendantRects.offsetDescendantRect, which changes rect in place.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class DescendantRectHelper {

    public static final BoundsComputer impl = new DefaultBoundsImpl();

    public static void measureBounds(ViewGroup viewGroup, View view, Rect rect) {
        // Any incoming value of rect is overwritten.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        computeBounds(viewGroup, view, rect);
    }

    public static void computeBounds(ViewGroup viewGroup, View view, Rect rect) {
        impl.computeBounds(viewGroup, view, rect);
    }

    public interface BoundsComputer {
        void computeBounds(ViewGroup viewGroup, View view, Rect rect);
    }

    public static class DefaultBoundsImpl implements BoundsComputer {
        public DefaultBoundsImpl() {
        }

        @Override
        public void computeBounds(ViewGroup viewGroup, View view, Rect rect) {
            DescendantRects.offsetDescendantRect(viewGroup, view, rect);
        }
    }
}
