/*
 * Holds immutable four-sided inset values, with a factory, a side-by-side maximum, value equality
 * and conversion to and from the framework Rect and Insets types. Every static factory goes
 * through of, which returns the shared EMPTY instance when all four sides are zero.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat {
    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes each side separately: (1,5,0,2) and (3,2,0,0) give (3,5,0,2).
     */
    public static InsetsCompat max(InsetsCompat first, InsetsCompat second) {
        return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // All-zero values share EMPTY, while equals compares fields, so an identity check against
        // EMPTY holds only for instances built through these factories and not through the public
        // constructor.
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new InsetsCompat(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class otherClass = obj.getClass();
            Class ownClass = InsetsCompat.class;

            if (ownClass == otherClass) {
                InsetsCompat insetsCompat = (InsetsCompat) obj;

                return bottom != insetsCompat.bottom ? false : left != insetsCompat.left ? false : right != insetsCompat.right ? false : top == insetsCompat.top;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the sides in left, top, right, bottom order with multiplier 31: (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((left * 31) + top) * 31) + right) * 31) + bottom;
    }

    public static InsetsCompat fromRect(Rect rect) {
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static InsetsCompat fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        return InsetsApi29Helper.of(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }

    public static class InsetsApi29Helper {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
