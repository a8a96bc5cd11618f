/*
 * Runs one remote request for a chunk's file descriptor through the asset pack manager's service.
 * It identifies the chunk by session id, pack name, module name and chunk id. The outcome goes to
 * callback2 through a ChunkDescriptorListener. If the remote call throws, the arguments are logged
 * and callback2 is given the failure.
 */
package unnamed;

import android.os.RemoteException;

public final class GetChunkFileDescriptorTask extends CallbackRunnable
{
    public final String packName;
    public final String moduleName;

    public final int chunkId;
    public final int sessionId;
    public final ApiCallbacks callback2;
    public final com.google.android.play.core.assetpacks.a assetPackManager;

    /**
     * The constructor stores i as the session id and str as the pack name. The first callback goes
     * to the base class and callback2 receives the outcome.
     */
    public GetChunkFileDescriptorTask(final com.google.android.play.core.assetpacks.a assetPackManager, ApiCallbacks callback, int i, String str, String moduleName, int chunkId, ApiCallbacks callback2)
    {
        super(callback);
        this.sessionId = i;
        this.packName = str;
        this.moduleName = moduleName;
        this.chunkId = chunkId;
        this.callback2 = callback2;
        this.assetPackManager = assetPackManager;
    }

    @Override
    public final void execute()
    {
        try
        {
            ((AssetModuleService) com.google.android.play.core.assetpacks.a.q(assetPackManager).getService())
                    .getChunkFileDescriptor(com.google.android.play.core.assetpacks.a.s(assetPackManager),
                    com.google.android.play.core.assetpacks.a.k(sessionId, packName, moduleName, chunkId),
                    com.google.android.play.core.assetpacks.a.m(), new ChunkDescriptorListener(assetPackManager, callback2));
        }
        catch (RemoteException e)
        {
            // The log line records all four identifiers of the failed call.
            com.google.android.play.core.assetpacks.a.p()
                    .error("getChunkFileDescriptor(%s, %s, %d, session=%d)", packName, moduleName, Integer.valueOf(chunkId), Integer.valueOf(sessionId));
            // The RemoteException is wrapped in a RuntimeException and handed to callback2, so
            // execute itself does not throw.
            callback2.setException(new RuntimeException(e));
        }
    }
}
