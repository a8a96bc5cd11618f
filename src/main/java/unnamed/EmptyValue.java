package unnamed;

/**
 * Singleton value; every instance of this class is equal to every other.
 */
public final class EmptyValue extends BaseValue {

    public static final EmptyValue INSTANCE = new EmptyValue();

    @Deprecated
    public EmptyValue() {
    }

    @Override
    public boolean equals(Object o) {
        // Any EmptyValue is equal, so the hash comes from the class, never identity.
        return this == o || o instanceof EmptyValue;
    }

    @Override
    public int hashCode() {
        return EmptyValue.class.hashCode();
    }
}
