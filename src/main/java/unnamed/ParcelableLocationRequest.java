/*
 * Wraps a LocationRequest for parceling, building it from a base request plus optional settings.
 * The constructor copies the base request into a LocationRequest.Builder and applies each option
 * only when it is set, so null, false or Long.MAX_VALUE leave the base untouched. equals, hashCode
 * and toString all delegate to the built request. writeToParcel writes it through
 * SafeParcelWriter, passing the header returned by a into b.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

@Deprecated
public final class ParcelableLocationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableLocationRequest> CREATOR = new LocationRequestCreator();
    public LocationRequest request;

    @Deprecated
    public static ParcelableLocationRequest ofRequest(String tag, LocationRequest locationRequest) {
        // Passes null and false for every option and Long.MAX_VALUE for the age, so the
        // constructor applies nothing on top of the given request.
        return new ParcelableLocationRequest(locationRequest, null, false, false, null, false, false, null, Long.MAX_VALUE);
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final String toString() {
        return this.request.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.a(parcel);
        SafeParcelWriter.p(parcel, 1, this.request, flags, false);
        SafeParcelWriter.b(parcel, header);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ParcelableLocationRequest) {
            return HashUtils.equal(this.request, ((ParcelableLocationRequest) obj).request);
        }
        return false;
    }

    public ParcelableLocationRequest(LocationRequest locationRequest, List<ClientIdentity> list, boolean coarseGranularity, boolean noThrottle, String tag, boolean bypass, boolean waitForAccurateLocation, String fallbackTag, long maxUpdateAgeMillis) {
        LocationRequest.Builder builder = new LocationRequest.Builder(locationRequest);
        // A null list leaves the work source as built, an empty list sets it to null, and any
        // other list adds every identity to a fresh WorkSource.
        if (list != null) {
            WorkSource workSource = null;
            if (!list.isEmpty()) {
                workSource = new WorkSource();
                for (ClientIdentity clientIdentity : list) {
                    WorkSourceHelper.add(workSource, clientIdentity.a, clientIdentity.b);
                }
            }
            builder.setWorkSource(workSource);
        }
        if (coarseGranularity) builder.b(1);
        if (noThrottle) builder.g(2);
        // tag wins, and fallbackTag is used only when tag is null.
        if (tag != null) {
            builder.f(tag);
        } else if (fallbackTag != null) {
            builder.f(fallbackTag);
        }
        if (bypass) builder.e(true);
        if (waitForAccurateLocation) builder.d(true);
        if (maxUpdateAgeMillis != Long.MAX_VALUE) builder.c(maxUpdateAgeMillis);
        this.request = builder.build();
    }
}
