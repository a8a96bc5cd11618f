/*
 * Mapper that returns the value unchanged and ignores the key.
 */
package unnamed;

public final class IdentityMapper implements Mapper {
    @Override
    public final int map(int value, String key) {
        return value;
    }
}
