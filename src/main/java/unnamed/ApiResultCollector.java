package unnamed;

import com.google.android.gms.common.api.AvailabilityException;

import java.util.Set;

public final class ApiResultCollector {

    public ResultMap results;
    public ResultMap messages;

    /**
     * Receives either the failure or the collected messages once all results are in.
     */
    public ContentHolder callback;

    /**
     * Number of results still awaited.
     */
    public int pendingCount;

    /**
     * Set when any result was not successful.
     */
    public boolean hasFailure;

    /**
     * Keys of the results collected so far.
     */
    public final Set getClientKeys() {
        return results.keySet();
    }

    /**
     * Stores a result and its message; when no more results are pending,
     * delivers either an {@link AvailabilityException} or the messages.
     *
     * @param key     key the result belongs to.
     * @param result  connection result.
     * @param message message stored for the key.
     */
    public final void onResult(ClientKey key, ConnectionOutcome result, String message) {
        // A repeated key overwrites its entry but still counts down once.
        results.put(key, result);
        messages.put(key, message);

        // pendingCount must start at the number of expected results. Delivery happens only on the
        // call that brings it to exactly 0, and later calls deliver nothing.
        pendingCount--;

        if (!result.isSuccess()) hasFailure = true;

        if (pendingCount == 0) {
            if (hasFailure) {
                // The exception carries every collected result, successful ones included.
                callback.setError(new AvailabilityException(results));
            } else {
                callback.setResult(messages);
            }
        }
    }
}
