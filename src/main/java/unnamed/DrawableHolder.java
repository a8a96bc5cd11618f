/*
 * Declares a get and set pair for a single Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHolder
{
    void setDrawable(final Drawable p0);
    
    Drawable getDrawable();
}
