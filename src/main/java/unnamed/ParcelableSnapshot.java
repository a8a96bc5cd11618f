/*
 * Carries five numeric fields of a snapshot across a Parcel using the SafeParcel format.
 * fromSnapshot copies them from a SnapshotSource, writeToParcel writes each under a fixed field
 * id, and the static CREATOR reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSnapshot extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableSnapshot> CREATOR;
    public int typeId;
    public int statusCode;
    public int priority;
    public long timestampMillis;
    public int sequence;
    
    public ParcelableSnapshot() {
    }
    
    /**
     * Calls source.getSnapshot() once per field, so all five values come from one snapshot only if
     * that method keeps returning the same one.
     */
    public static ParcelableSnapshot fromSnapshot(final SnapshotSource source) {
        final ParcelableSnapshot parcelableSnapshot = new ParcelableSnapshot();
        parcelableSnapshot.typeId = source.getSnapshot().getTypeId();
        parcelableSnapshot.statusCode = source.getSnapshot().getStatusCode();
        parcelableSnapshot.sequence = source.getSnapshot().getSequence();
        parcelableSnapshot.priority = source.getSnapshot().getPriority();
        parcelableSnapshot.timestampMillis = source.getSnapshot().getTimestampMillis();
        return parcelableSnapshot;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // Field ids 2 to 6 must stay as they are, because the reading side looks values up by id.
        // Priority is id 4, timestamp 5 and sequence 6, which is the same order the five-argument
        // constructor takes.
        final int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.typeId);
        SafeParcelWriter.writeInt(parcel, 3, this.statusCode);
        SafeParcelWriter.writeInt(parcel, 4, this.priority);
        SafeParcelWriter.writeLong(parcel, 5, this.timestampMillis);
        SafeParcelWriter.writeInt(parcel, 6, this.sequence);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
    
    static {
        // The CREATOR is assigned when the class loads, so Parcel can find it before any instance
        // exists.
        CREATOR = (Parcelable.Creator)new SafeParcelCreator();
    }
    
    public ParcelableSnapshot(final int typeId, final int statusCode, final int priority, final long timestampMillis, final int sequence) {
        this.typeId = typeId;
        this.statusCode = statusCode;
        this.priority = priority;
        this.timestampMillis = timestampMillis;
        this.sequence = sequence;
    }
}
