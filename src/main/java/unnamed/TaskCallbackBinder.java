/*
 * Binder interface whose Stub turns an IBinder into this type. asInterface returns the in-process
 * object when one is registered. Otherwise it wraps the binder in a Proxy that only hands the
 * binder back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TaskCallbackBinder extends IInterface {


    abstract class Stub extends Binder implements TaskCallbackBinder {


        public Stub() {
        }

        public static TaskCallbackBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Android's queryLocalInterface returns non-null only if this descriptor string was
            // passed to attachInterface in the same process.
            IInterface queryLocalInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TaskCallbackBinder)) {
                return new Proxy(binder);
            }
            return (TaskCallbackBinder) queryLocalInterface;
        }

        public static class Proxy implements TaskCallbackBinder {


            public IBinder remote;

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
