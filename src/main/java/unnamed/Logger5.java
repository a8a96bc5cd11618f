/*
 * Reports errors together with their throwable, plain information messages, and tracking events.
 */
package unnamed;

public interface Logger5 {
    void logError(String string2, Throwable throwable);

    void logInfo(String string2);

    void report(TrackingEvent trackingEvent);
}
