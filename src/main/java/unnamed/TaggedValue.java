/*
 * Holds a major int, a minor int and a Payload, each set once in the constructor.
 */
package unnamed;

public final class TaggedValue {
    public final int major;
    public final int minor;
    public final Payload payload;

    public TaggedValue(int major, int minor, Payload payload) {
        this.major = major;
        this.minor = minor;
        this.payload = payload;
    }
}
