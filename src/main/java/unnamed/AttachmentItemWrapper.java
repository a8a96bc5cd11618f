/*
 * Wraps a LocationSettingsResult in a Play services Response, handing the value straight to the
 * superclass.
 */
package unnamed;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.location.LocationSettingsResult;

public class AttachmentItemWrapper extends Response<LocationSettingsResult> {
    public AttachmentItemWrapper(LocationSettingsResult value) {
        super(value);
    }
}
