/*
 * Declares the binder callback methods a peer process invokes to report asset-pack session,
 * pack-state, chunk, network and file-transfer updates. Most updates arrive as one or two Bundles,
 * and some add an int status or error code. Every method may throw RemoteException, as IInterface
 * binder methods do.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AssetPackServiceCallback extends IInterface{
    void onNetworkChanged(Bundle networkBundle, Bundle extras) throws RemoteException;
    void onSessionUpdate(Bundle sessionBundle, Bundle extras) throws RemoteException;
    void onTransferStarted(Bundle extras, Bundle networkBundle) throws RemoteException;
    void onPackStateChanged(int errorCode, Bundle packStates) throws RemoteException;
    void onSessionError(int sessionId, Bundle assets) throws RemoteException;
    void onBundleReceived(Bundle assetPackInfos) throws RemoteException;
    void onRequestInfo(Bundle extras, Bundle requestData) throws RemoteException;
    void onSessionDetails(Bundle sessionData) throws RemoteException;
    void onChunkStatus(int status, Bundle chunkStates) throws RemoteException;
    void onAssetsReady(Bundle sessionBundle, Bundle extras) throws RemoteException;
    void onExtraUpdate(Bundle packStates, Bundle sessionBundle) throws RemoteException;
    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    void onPackNames(List packNames) throws RemoteException;
    void onFileTransfer(Bundle transferBundle, Bundle extras) throws RemoteException;
}
