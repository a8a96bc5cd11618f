/*
 * Value key for an API client, built from an api object, its options and a tag. The hash is
 * computed once from all three fields in the constructor and returned by hashCode. equals compares
 * the same three fields.
 */
package unnamed;

public final class ApiKey<O extends com.google.android.gms.common.api.a.d> {
    public final int hash;
    public final String tag;
    public final com.google.android.gms.common.api.a api;
    public final com.google.android.gms.common.api.a.d options;

    public ApiKey(com.google.android.gms.common.api.a api, com.google.android.gms.common.api.a.d options, String tag) {
        this.api = api;
        this.options = options;
        this.tag = tag;
        this.hash = HashUtils.hashOf(api, options, tag);
    }

    /** Returns a ApiKey for the given api. */
    public static <O extends com.google.android.gms.common.api.a.d> ApiKey<O> of(com.google.android.gms.common.api.a<O> api, O options, String tag) {
        return new ApiKey<>(api, options, tag);
    }

    public final String getApiName() {
        return api.d();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other == this) {
            return true;
        }

        if (!(other instanceof ApiKey)) {
            return false;
        }

        ApiKey<?> otherObj = (ApiKey<?>) other;

        // Only the three stored fields are compared, through HashUtils.equal. The type argument O
        // is erased at run time and plays no part in equality.
        return HashUtils.equal(api, otherObj.api) &&
                HashUtils.equal(options, otherObj.options) &&
                HashUtils.equal(tag, otherObj.tag);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
