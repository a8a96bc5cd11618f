/*
 * Handles the chunk-file-descriptor callback by running the base class's handling first, then
 * taking the ParcelFileDescriptor out of the first bundle and handing it to
 * ChunkDescriptors.receive.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public final class ChunkDescriptorListener extends ChunkCallbackBase {
    public ChunkDescriptorListener(com.google.android.play.core.assetpacks.a parent, ContentHolder chunkHandler) {
        super(parent, chunkHandler);
    }

    @Override
    public final void onGetChunkFileDescriptor(Bundle bundle, Bundle bundle2) throws RemoteException {
        super.onGetChunkFileDescriptor(bundle, bundle2);
        // getParcelable yields null when the key is absent, and that null is passed on unchanged.
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle.getParcelable("chunk_file_descriptor");
        ChunkDescriptors.receive(parcelFileDescriptor);
    }
}
