/*
 * Pairs a bitmap with a point location and an integer index, and treats two instances as equal
 * when their indexes match.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

public class PointedBitmap {
    public Point location;
    public Bitmap bitmap;
    public int index = -1;
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(!PointedBitmap.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final PointedBitmap other = (PointedBitmap) obj;
        if(this.index == other.index) {
            return true;
        }
        return false;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public Point getLocation() {
        return location;
    }
}
