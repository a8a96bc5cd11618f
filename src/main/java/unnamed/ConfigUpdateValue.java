/*
 * Immutable value holding a set of updated keys, with equality, hashing and text form all based on
 * that set alone.
 */
package unnamed;

import java.util.Set;

public final class ConfigUpdateValue extends ConfigUpdate {
    public final Set<String> updatedKeys;

    public ConfigUpdateValue(Set<String> updatedKeys) {
        if (updatedKeys == null) {
            // Rejecting null here means updatedKeys(), equals and hashCode never meet a null set.
            throw new NullPointerException("Null updatedKeys");
        }
        this.updatedKeys = updatedKeys;
    }

    @Override
    public Set<String> updatedKeys() {
        return this.updatedKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality is against any ConfigUpdate, comparing only the key sets.
        if (!(o instanceof ConfigUpdate)) {
            return false;
        }
        return this.updatedKeys.equals(((ConfigUpdate) o).updatedKeys());
    }

    @Override
    public int hashCode() {
        return 1000003 ^ this.updatedKeys.hashCode();
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.updatedKeys);
        // 29 is only a capacity hint for the fixed text around the set.
        StringBuilder sb = new StringBuilder(valueOf.length() + 29);
        sb.append("ConfigUpdate{updatedKeys=");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }
}
