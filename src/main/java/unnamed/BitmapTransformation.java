/*
 * Contract for a bitmap transform that is identified by a string key.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    String key();

    Bitmap transform(Bitmap bitmap);
}
