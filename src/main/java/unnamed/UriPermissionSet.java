package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds pairs of a URI and a writable flag, with value equality: two sets are equal when they hold
 * equal pairs. The same URI can appear twice, once writable and once not, because the flag is part
 * of each pair's equality.
 */
public final class UriPermissionSet {
    public final Set<UriPermission> uris = new HashSet<>();

    public void addUri(Uri uri, boolean isWritable) {
        // Adding a pair equal to one already held leaves the set unchanged.
        this.uris.add(new UriPermission(uri, isWritable));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class check, not instanceof, so subclasses never compare equal.
        if (obj == null || UriPermissionSet.class != obj.getClass()) {
            return false;
        }
        return this.uris.equals(((UriPermissionSet) obj).uris);
    }

    public Set<UriPermission> getUris() {
        return this.uris;
    }

    public int size() {
        return this.uris.size();
    }

    @Override
    public int hashCode() {
        return this.uris.hashCode();
    }

    public static final class UriPermission {
        public final Uri uri;
        public final boolean isWritable;

        public UriPermission(Uri uri, boolean boolValue) {
            this.uri = uri;
            this.isWritable = boolValue;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || UriPermission.class != obj.getClass()) {
                return false;
            }
            UriPermission uriPermission = (UriPermission) obj;
            return this.isWritable == uriPermission.isWritable && this.uri.equals(uriPermission.uri);
        }

        @Override
        public int hashCode() {
            // Folds in the flag after multiplying the uri hash by 31; e.g. a writable pair hashes
            // to one more than the same URI read-only, so equal pairs hash alike.
            return (this.uri.hashCode() * 31) + (this.isWritable ? 1 : 0);
        }

        public Uri getUri() {
            return this.uri;
        }

        /**
         * Returns the flag passed in as boolValue, the same flag that equality compares.
         */
        public boolean isPersistable() {
            return this.isWritable;
        }
    }

}
