/*
 * Resources wrapper that tints drawables through DrawableTintManager, using a context it holds
 * only weakly. Once that context is garbage-collected, drawables are returned untinted.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class WeakContextResources extends WrappedResources {
    public final WeakReference<Context> contextRef;

    public WeakContextResources(Context context, Resources res) {
        super(res);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable result = getWrappedDrawable(id);
        Context ctx = contextRef.get();
        // Tinting is skipped when no drawable was found or the context is gone.
        if (result != null && ctx != null) {
            DrawableTintManager.getInstance().tintDrawable(ctx, id, result);
        }
        return result;
    }
}
