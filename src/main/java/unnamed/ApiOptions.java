/*
 * Holds an optional API name as an options value for a Google Play services API. It can be turned
 * into a Bundle, and it compares and hashes by that name alone. Instances come from the
 * constructor or from the nested builder, and DEFAULT is built once from a builder whose name was
 * never set.
 */
package unnamed;

import android.os.Bundle;

public class ApiOptions
        implements com.google.android.gms.common.api.a.d {
    public final String apiName;
    public static final ApiOptions DEFAULT;

    /**
     * The "api" key is written only when apiName is non-null, so DEFAULT and any other unnamed
     * options give an empty Bundle.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String string = this.apiName;
        if (string != null) {
            bundle.putString("api", string);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ApiOptions)) {
            return false;
        }
        ApiOptions other = (ApiOptions)object;
        // Two options are equal when their names match through HashUtils.equal; this must stay
        // consistent with hashCode below.
        return HashUtils.equal(this.apiName, other.apiName);
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(this.apiName);
    }

    public ApiOptions(String string, ApiMetadata apiMetadata) {
        this.apiName = string;
    }

    static {
        // Built from a fresh builder with no name, so DEFAULT has a null apiName.
        DEFAULT = ApiOptions.builder().build();
    }

    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Collects an optional apiName, set directly on the public field, before build() copies it
     * into a new ApiOptions.
     */
    public static class Builder {
        public String apiName;

        public ApiOptions build() {
            return new ApiOptions(this.apiName, null);
        }

        public Builder(OptionsCallbacks apiCallbacks) {
        }
    }

}
