/*
 * Base for binder stubs of the circle delegate interface; asInterface turns an IBinder into a
 * CircleDelegate, preferring an in-process object over a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CircleDelegateStub extends BinderStub implements CircleDelegate {

    protected CircleDelegateStub() {
        super(null);
    }

    public static CircleDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process returns its local object here, so calls skip marshalling;
        // otherwise a CircleDelegateProxy wraps the remote binder.
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
        if (iInterfaceQueryLocalInterface instanceof CircleDelegate) {
            return (CircleDelegate) iInterfaceQueryLocalInterface;
        }
        return new CircleDelegateProxy(iBinder);
    }
}
