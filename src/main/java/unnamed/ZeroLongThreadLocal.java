package unnamed;

// Every thread starts with the value 0L.
public final class ZeroLongThreadLocal extends ThreadLocal {

    @Override
    public final Object initialValue() {
        // Autoboxed to Long; the raw type lets set() store any object.
        return 0L;
    }
}
