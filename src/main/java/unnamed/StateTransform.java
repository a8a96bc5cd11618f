/*
 * Interface for a named, identified, copyable transform that is reset, fed timed float values, and
 * given a mode and a range.
 */
package unnamed;

public interface StateTransform {
    void reset();

    String getName();

    StateTransform copy();

    void setTimedValues(long time, float[] values);

    String getId();

    void setMode(int mode);

    void setRange(int from, int to);
}
