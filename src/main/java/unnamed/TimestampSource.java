/*
 * Supplies a timestamp, in milliseconds, through its single method.
 */
package unnamed;

public interface TimestampSource {
long getTimestampMillis();

}
