/*
 * Pairs saving state to a Parcelable with restoring it from one.
 */
package unnamed;

import android.os.Parcelable;

public interface ParcelableStateHolder
{
    void restoreState(final Parcelable p0);
    
    Parcelable saveState();
}
