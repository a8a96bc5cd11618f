/*
 * Holds one pack location as three values: a storage method number, a path and an assets path. Its
 * equals, hashCode and toString work from those values, so two instances built from the same
 * values behave as one key in hash-based collections.
 */
package unnamed;

public final class AssetPackLocation extends PackLocation {
    public final String assetsPath;
    public final int packStorageMethod;
    public final String path;

    public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    /**
     * Accepts any PackLocation, not just this class, and compares through the other object's
     * getters. The storage method must match, and each path must match too, where a null path
     * matches only another null.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof PackLocation) {
                PackLocation other = (PackLocation)o;
                if (this.packStorageMethod == other.getPackStorageMethod()) {
                    String value = this.path;
                    if (value == null) {
                        if (other.getPath() != null) {
                            return false;
                        }
                    } else if (!value.equals(other.getPath())) {
                        return false;
                    }

                    value = this.assetsPath;
                    if (value == null) {
                        if (other.getAssetsPath() != null) {
                            return false;
                        }
                    } else if (!value.equals(other.getAssetsPath())) {
                        return false;
                    }

                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final String getAssetsPath() {
        return this.assetsPath;
    }

    @Override
    public final int getPackStorageMethod() {
        return this.packStorageMethod;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    /**
     * A null path contributes 0. The formula folds the fields in order: storage method, then path,
     * then assets path, each step multiplying by 1000003 and XOR-ing in the next field's hash,
     * with int overflow simply wrapping. Because it uses the same three fields as equals, equal
     * objects get equal hashes.
     */
    public final int hashCode() {
        String value = this.path;
        int assetsPathHash = 0;
        int pathHash;
        if (value == null) {
            pathHash = 0;
        } else {
            pathHash = value.hashCode();
        }

        int method = this.packStorageMethod;
        value = this.assetsPath;
        if (value != null) {
            assetsPathHash = value.hashCode();
        }

        return ((method ^ 1000003) * 1000003 ^ pathHash) * 1000003 ^ assetsPathHash;
    }

    public final String toString() {
        int method = this.packStorageMethod;
        String pathValue = this.path;
        String assetsPathValue = this.assetsPath;
        // The capacity is only a sizing hint: 88 covers the 57 literal characters plus room for
        // any int. String.valueOf turns a null path into "null", so its length counts as 4.
        StringBuilder builder = new StringBuilder(String.valueOf(pathValue).length() + 88 + String.valueOf(assetsPathValue).length());
        builder.append("AssetPackLocation{packStorageMethod=");
        builder.append(method);
        builder.append(", path=");
        builder.append(pathValue);
        builder.append(", assetsPath=");
        builder.append(assetsPathValue);
        builder.append("}");
        return builder.toString();
    }
}
