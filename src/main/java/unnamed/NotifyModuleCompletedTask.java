/*
 * Performs one bound call. execute gets an AssetPackServiceProxy through static helpers of
 * com.google.android.play.core.assetpacks.a and calls notifyModuleCompleted on it. The call passes
 * values built from the stored versionCode and moduleName, plus a ModuleCompletedCallback carrying
 * the stored manager, callbacks, versionCode, moduleName and requestId.
 */
package unnamed;

import android.os.RemoteException;

public final class NotifyModuleCompletedTask extends BaseBindTask {
    public final int versionCode;
    public final String moduleName;
    public final int requestId;
    public final ContentHolder callbacks;

    public NotifyModuleCompletedTask(com.google.android.play.core.assetpacks.a assetPackManager, ContentHolder callbacks, int versionCode, String moduleName, ContentHolder callbacks2, int requestId) {

        // The first ContentHolder goes to the base class. The second is kept for the completion
        // callback.
        super(callbacks);

        this.versionCode = versionCode;
        this.moduleName = moduleName;
        this.callbacks = callbacks2;
        this.requestId = requestId;
        this.assetPackManager = assetPackManager;
    }

    @Override
    public final void execute() {
        try {
            ((AssetPackServiceProxy) com.google.android.play.core.assetpacks.a.q(this.assetPackManager).e()).notifyModuleCompleted(com.google.android.play.core.assetpacks.a.s(this.assetPackManager), com.google.android.play.core.assetpacks.a.l(this.versionCode, this.moduleName), com.google.android.play.core.assetpacks.a.m(), new ModuleCompletedCallback(this.assetPackManager, this.callbacks, this.versionCode, this.moduleName, this.requestId));
        } catch (RemoteException e) {
            // The RemoteException is passed with the method name to a.p().c, so execute does not
            // throw it.
            com.google.android.play.core.assetpacks.a.p().c(e, "notifyModuleCompleted");
        }
    }

    public final com.google.android.play.core.assetpacks.a assetPackManager;
}
