/*
 * Error value that passes an error code and url to its base pair and adds a status code in code2,
 * a start time and a message.
 */
package unnamed;

public final class TimedStatusError extends CodeLabelPair {
    public final int code2;
    public final long timestamp;
    public final String message;

    public TimedStatusError(int errorCode, String url, int statusCode, long startTime, String message) {
        super(errorCode, url);
        this.code2 = statusCode;
        this.timestamp = startTime;
        this.message = message;
    }
}
