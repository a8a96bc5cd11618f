/*
 * Keeps a lazily set LazyProtoValue together with a cached zzfh form of it. initLazyValue sets the
 * value once under a double-checked lock and caches zzfh.zzrx. swapLazyValue replaces the value
 * and clears both caches. toByteString fills the cache on demand from the value, or uses zzfh.zzrx
 * when there is none. equals compares values, falling back to the cached forms when neither side
 * has one.
 */
package unnamed;

import com.google.android.gms.internal.vision.b0;
import com.google.android.gms.internal.vision.zzfh;
import com.google.android.gms.internal.vision.zzhc;

public class LazyMessageHolder
{
    public static final b0 EMPTY_REGISTRY = b0.b();
    public zzfh bytes;
    /**
     * Volatile so that the unlocked first checks see writes made inside the synchronized blocks.
     */
    public volatile zzfh cachedBytes;
    public volatile LazyProtoValue lazyValue;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyMessageHolder)) {
            return false;
        }
        final LazyMessageHolder lazyField = (LazyMessageHolder)o;
        final LazyProtoValueBase lazyValue = this.lazyValue;
        final LazyProtoValueBase lazyValue2 = lazyField.lazyValue;
        // With no value on either side, the cached forms are compared, and each resolves to
        // zzfh.zzrx if nothing was ever cached.
        if (lazyValue == null && lazyValue2 == null) {
            return this.toByteString().equals(lazyField.toByteString());
        }
        if (lazyValue != null && lazyValue2 != null) {
            return lazyValue.equals(lazyValue2);
        }
        // When only one side has a value, the other holder is initialized with this side's default
        // value, so equals can change the holder it is given.
        if (lazyValue != null) {
            return lazyValue.equals(lazyField.initLazyValue(lazyValue.getDefaultValue()));
        }
        return this.initLazyValue(lazyValue2.getDefaultValue()).equals(lazyValue2);
    }

    /**
     * Prefers the cached form's size, then the value's own size, and gives 0 when neither exists.
     */
    public final int getSerializedSize() {
        if (this.cachedBytes != null) {
            return this.cachedBytes.size();
        }
        LazyProtoValue lazyProtoValue = this.lazyValue;
        if (lazyProtoValue != null) {
            return lazyProtoValue.getSerializedSize();
        }
        return 0;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal holders hashing alike whatever state they are in, but puts
        // every holder in one bucket.
        return 1;
    }

    /**
     * Only the first call on an empty holder stores its argument; later calls ignore the argument
     * and return the existing value.
     */
    public final LazyProtoValue initLazyValue(LazyProtoValue lazyProtoValue) {
        if (this.lazyValue == null) {
            synchronized (this) {
                if (this.lazyValue == null) {
                    try {
                        if (false) {
                            throw (zzhc) null;
                        }
                        this.lazyValue = lazyProtoValue;
                        this.cachedBytes = zzfh.zzrx;
                    } catch (zzhc lazyValue2) {
                        this.lazyValue = lazyProtoValue;
                        this.cachedBytes = zzfh.zzrx;
                    }
                }
            }
        }
        return this.lazyValue;
    }

    /**
     * Returns the previous value, which may be null, and drops both caches so toByteString
     * recomputes from the new value.
     */
    public final LazyProtoValue swapLazyValue(LazyProtoValue lazyProtoValue) {
        LazyProtoValue lazyProtoValue2 = this.lazyValue;
        this.bytes = null;
        this.cachedBytes = null;
        this.lazyValue = lazyProtoValue;
        return lazyProtoValue2;
    }

    /**
     * Once cached, the result is returned without locking; the lock only guards the first
     * computation.
     */
    public final zzfh toByteString() {
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }
        synchronized (this) {
            if (this.cachedBytes != null) {
                return this.cachedBytes;
            }
            zzfh cachedBytes;
            if (this.lazyValue == null) {
                cachedBytes = zzfh.zzrx;
            } else {
                cachedBytes = this.lazyValue.toByteString();
            }
            this.cachedBytes = cachedBytes;
            return cachedBytes;
        }
    }
}
