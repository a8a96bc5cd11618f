/*
 * Holds a Picasso request until its ImageView has a size, then calls j() and i(width, height) on
 * it and loads it into the view. The constructor registers a pre-draw listener. Each pre-draw
 * checks the size and, once both sides are positive, unregisters and starts the load. The view is
 * held weakly, so a pending request does not keep it alive.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class PicassoDeferredRequest implements ViewTreeObserver.OnPreDrawListener {

    public final WeakReference<ImageView> imageRef;

    public final RequestCreator picasso;

    public ImageCallback callback;

    public PicassoDeferredRequest(RequestCreator picasso, ImageView image, ImageCallback callback) {
        this.picasso = picasso;
        this.imageRef = new WeakReference<ImageView>(image);
        this.callback = callback;

        image.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void cancel() {
        this.callback = null;
        ImageView image = this.imageRef.get();

        if (image != null) {
            ViewTreeObserver vto = image.getViewTreeObserver();
            // Removing a listener from a dead observer throws IllegalStateException.
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(this);
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        ImageView image = imageRef.get();
        if (image == null) {
            return true;
        }

        ViewTreeObserver vto = image.getViewTreeObserver();
        if (!vto.isAlive()) {
            return true;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        // Before layout both sides are 0, so the listener stays registered and waits for a later
        // pass.
        if (width > 0 && height > 0) {
            vto.removeOnPreDrawListener(this);
            this.picasso.j()
                    .i(width, height)
                    .into(image, callback);
        }

        return true;
    }
}
