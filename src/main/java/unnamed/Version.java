package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* Represents a version with major, minor, and patch components. */
public final class Version implements Comparable<Version> {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final Version defaultVersion = VersionFactory.create();

    public final int major;
    public final int minor;
    public final int patch;
    /**
     * packed is major << 16 plus minor << 8 plus patch. For example, 1.2.3 gives 65536 + 512 + 3 =
     * 66051. Equality, hashing and ordering all use it.
     */
    public final int packed;

    /* Primary constructor for the Version class. It validates the input and packs the version components */
    public Version(int major, int minor, int patch) {

        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packed = pack(major, minor, patch);
    }

    /* Compares this version with another version numerically */
    @Override
    public int compareTo(@NotNull Version other) {
        // Both values lie between 0 and 0xFFFFFF, so the subtraction cannot overflow and its sign
        // gives the order.
        return this.packed - other.packed;
    }

    /* Packs the major, minor, and patch components into a single integer representation */
    public final int pack(int major, int minor, int patch) {
        // Each component must be 0 to 255 inclusive, so it fits in 8 bits and no two versions
        // share a packed value. For example, 1.256.0 throws IllegalArgumentException.
        boolean validComponents = new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch);
        if (!validComponents) {
            String invalidVersion = major + "." + minor + "." + patch;
            throw new IllegalArgumentException(("Version components are out of range: " + invalidVersion).toString());
        }
        return (major << 16) + (minor << 8) + patch;
    }

    /* Checks if this version is equal to another object */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        Version other = o instanceof Version ? (Version) o : null;
        if (other == null) {
            return false;
        }
        return this.packed == other.packed;
    }

    /* Returns the hash code value for this version */
    @Override
    public int hashCode() {
        return this.packed;
    }

    /* Returns a string representation of the version */
    @Override
    @NotNull
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    /* Companion object for the Version class */
    public static final class Companion {
        public Companion() {
        }
    }
}
