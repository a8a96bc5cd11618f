/*
 * Holds the conditions background work waits for: network type, charging, battery and storage not
 * low, device idle, and content URI triggers with their update and maximum delays. Instances come
 * from Builder.build, the no-argument constructor or copying another instance, and setters can
 * change any field afterwards. equals and hashCode use every field, so instances with the same
 * conditions compare equal. DEFAULT_CONSTRAINTS is a builder with nothing set: no network needed,
 * all flags false, an empty trigger set and both delays -1.
 */
package unnamed;

import android.os.Build;

import androidx.work.NetworkType;

public final class WorkConstraints {
    /**
     * Shared instance with public fields and setters, so a change made through it is seen by every
     * reader of DEFAULT_CONSTRAINTS.
     */
    public static final WorkConstraints DEFAULT_CONSTRAINTS = new Builder().build();
    public boolean requiresBatteryNotLow = false;
    public boolean requiresCharging = false;
    public UriPermissionSet contentUriTriggers;
    public NetworkType requiredNetworkType;
    public boolean requiresDeviceIdle = false;
    public boolean requiresStorageNotLow = false;
    /**
     * Both delays start at -1 in every construction path and keep it unless copied from another
     * value or set.
     */
    public long contentTriggerUpdateDelayMillis = -1;
    public long contentTriggerMaxDelayMillis = -1;

    public WorkConstraints() {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentUriTriggers = new UriPermissionSet();
    }

    /**
     * Trigger set and delays are taken from the builder only on API 24 and above; below that they
     * stay an empty set and -1 whatever the builder held, e.g. a builder delay of 5000 becomes -1
     * on API 23.
     */
    public WorkConstraints(Builder builder) {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentUriTriggers = new UriPermissionSet();
        this.requiresBatteryNotLow = builder.requiresBatteryNotLow;
        int sdkVersion = Build.VERSION.SDK_INT;
        this.requiresCharging = builder.requiresCharging;
        this.requiredNetworkType = builder.requiredNetworkType;
        this.requiresDeviceIdle = builder.requiresDeviceIdle;
        this.requiresStorageNotLow = builder.requiresStorageNotLow;
        if (sdkVersion >= 24) {
            this.contentUriTriggers = builder.contentUriTriggers;
            this.contentTriggerUpdateDelayMillis = builder.contentTriggerUpdateDelayMillis;
            this.contentTriggerMaxDelayMillis = builder.contentTriggerMaxDelayMillis;
        }

    }

    /**
     * Copies every field regardless of API level; the trigger set is the same object as in other,
     * so changes to that set show in both.
     */
    public WorkConstraints(WorkConstraints other) {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentUriTriggers = new UriPermissionSet();
        this.requiresBatteryNotLow = other.requiresBatteryNotLow;
        this.requiresCharging = other.requiresCharging;
        this.requiredNetworkType = other.requiredNetworkType;
        this.requiresDeviceIdle = other.requiresDeviceIdle;
        this.requiresStorageNotLow = other.requiresStorageNotLow;
        this.contentUriTriggers = other.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    public UriPermissionSet getContentUriTriggers() {
        return this.contentUriTriggers;
    }

    public NetworkType getRequiredNetworkType() {
        return this.requiredNetworkType;
    }

    public long getTriggerContentUpdateDelayMillis() {
        return this.contentTriggerUpdateDelayMillis;
    }

    public long getTriggerContentMaxDelayMillis() {
        return this.contentTriggerMaxDelayMillis;
    }

    /**
     * True only when the trigger set holds at least one entry.
     */
    public boolean hasContentUriTriggers() {
        return this.contentUriTriggers.size() > 0;
    }

    public boolean requiresDeviceIdle() {
        return this.requiresDeviceIdle;
    }

    public boolean requiresBatteryNotLow() {
        return this.requiresBatteryNotLow;
    }

    public boolean requiresCharging() {
        return this.requiresCharging;
    }

    public boolean requiresStorageNotLow() {
        return this.requiresStorageNotLow;
    }

    public void setContentUriTriggers(UriPermissionSet contentUriTriggers) {
        this.contentUriTriggers = contentUriTriggers;
    }

    public void setRequiredNetworkType(NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    public void setRequiresDeviceIdle(boolean requiresDeviceIdle) {
        this.requiresDeviceIdle = requiresDeviceIdle;
    }

    public void setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
        this.requiresBatteryNotLow = requiresBatteryNotLow;
    }

    public void setRequiresCharging(boolean requiresCharging) {
        this.requiresCharging = requiresCharging;
    }

    public void setRequiresStorageNotLow(boolean requiresStorageNotLow) {
        this.requiresStorageNotLow = requiresStorageNotLow;
    }

    public void setTriggerContentUpdateDelayMillis(long contentTriggerUpdateDelayMillis) {
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
    }

    public void setTriggerContentMaxDelayMillis(long contentTriggerMaxDelayMillis) {
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && WorkConstraints.class == o.getClass()) {
            // Flags and delays are compared first; a different network type breaks out of the
            // block to the false below, and the trigger sets decide only once everything else
            // matches.
            mismatch:
            {
                WorkConstraints that = (WorkConstraints) o;
                if (this.requiresBatteryNotLow != that.requiresBatteryNotLow) {
                    return false;
                } else if (this.requiresCharging != that.requiresCharging) {
                    return false;
                } else if (this.requiresDeviceIdle != that.requiresDeviceIdle) {
                    return false;
                } else if (this.requiresStorageNotLow != that.requiresStorageNotLow) {
                    return false;
                } else if (this.contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) {
                    return false;
                } else if (this.contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) {
                    return false;
                } else if (this.requiredNetworkType != that.requiredNetworkType) {
                    break mismatch;
                } else {
                    return this.contentUriTriggers.equals(that.contentUriTriggers);
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual 31 multiplier, in the same fields equals uses; a long
        // is folded as its high half xor its low half, so a delay of -1 contributes 0.
        int result = this.requiredNetworkType.hashCode();
        result = 31 * result + (this.requiresBatteryNotLow ? 1 : 0);
        result = 31 * result + (this.requiresCharging ? 1 : 0);
        result = 31 * result + (this.requiresDeviceIdle ? 1 : 0);
        result = 31 * result + (this.requiresStorageNotLow ? 1 : 0);
        result = 31 * result + (int) (this.contentTriggerUpdateDelayMillis ^ this.contentTriggerUpdateDelayMillis >>> 32);
        result = 31 * result + (int) (this.contentTriggerMaxDelayMillis ^ this.contentTriggerMaxDelayMillis >>> 32);
        result = 31 * result + this.contentUriTriggers.hashCode();
        return result;
    }

    /**
     * Only the network type has a setter; the other fields are public and are read as they stand
     * by the WorkConstraints(Builder) constructor.
     */
    public static final class Builder {
        public boolean requiresBatteryNotLow = false;
        public boolean requiresCharging = false;
        public UriPermissionSet contentUriTriggers;
        public NetworkType requiredNetworkType;
        public boolean requiresDeviceIdle = false;
        public boolean requiresStorageNotLow = false;
        public long contentTriggerUpdateDelayMillis = -1L;
        public long contentTriggerMaxDelayMillis = -1L;

        public Builder() {
            this.requiredNetworkType = NetworkType.NOT_REQUIRED;
            this.contentUriTriggers = new UriPermissionSet();
        }

        /**
         * Each call makes a new instance, but on API 24 and above it shares this builder's trigger
         * set object.
         */
        public WorkConstraints build() {
            return new WorkConstraints(this);
        }

        /**
         * Returns the builder itself so calls can be chained.
         */
        public Builder setRequiredNetworkType(NetworkType value) {
            this.requiredNetworkType = value;
            return this;
        }
    }
}
