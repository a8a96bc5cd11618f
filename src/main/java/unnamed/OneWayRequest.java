/*
 * A PendingRequest that completes with null when the response Bundle has "ack" set to true.
 * Otherwise it fails with a zzq of code 4. isOneWay always returns true.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.zzq;

public final class OneWayRequest extends PendingRequest<Void> {
    public OneWayRequest(int id, int type, Bundle bundle) {
        super(id, 2, bundle);
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        if(bundle.getBoolean("ack", false)) {
            complete(null);
            return;
        }

        this.fail(new zzq(4, "Invalid response to one way request", null));
    }

    @Override
    public final boolean isOneWay() {
        return true;
    }
}
