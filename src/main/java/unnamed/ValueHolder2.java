package unnamed;

/**
 * Holds one Result2 in a mutable field.
 */
public class ValueHolder2<T extends Result2> {

    /**
     * Typed as Result2 rather than T, so later assignments accept any Result2.
     */
    public Result2 value;
    public ValueHolder2(T value) {
        this.value = value;
    }
}
