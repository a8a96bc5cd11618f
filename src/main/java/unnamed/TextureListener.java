/*
 * Callbacks for a drawn state, SurfaceTexture updates and size changes.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public interface TextureListener {
    void onDrawn(StateTransform st);
    void onTextureUpdated(SurfaceTexture st, float av, float ph);
    void onSizeChanged(int pl);
}
