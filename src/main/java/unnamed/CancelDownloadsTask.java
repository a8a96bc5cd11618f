/*
 * When executed, casts the object reached through a.q(assetPackManager).e() to
 * AssetPackServiceBinder and calls cancelDownloads on it. The call passes the names converted by
 * a.t and a new CancelDownloadsCallback for the manager and listener, while the parent listener
 * goes to RemoteTask.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.play.core.assetpacks.a;

import java.util.List;

public final class CancelDownloadsTask extends RemoteTask {

    public final a assetPackManager;
    public final List assetPackNames;
    public final TaskListener listener;

    public CancelDownloadsTask(a assetPackManager, TaskListener parentListener, List list, TaskListener listener) {
        super(parentListener);
        this.assetPackNames = list;
        this.listener = listener;
        this.assetPackManager = assetPackManager;
    }

    @Override
    public final void execute() {
        List names = a.t(this.assetPackNames);
        try {
            ((AssetPackServiceBinder) a.q(this.assetPackManager).e()).cancelDownloads(a.s(this.assetPackManager), names, a.m(), new CancelDownloadsCallback(this.assetPackManager, this.listener));
        } catch (RemoteException e) {
            // A RemoteException is not rethrown; it is passed with the original names to a.p().c.
            a.p().c(e, "cancelDownloads(%s)", this.assetPackNames);
        }
    }
}
