/*
 * Receives the name of a target service together with its result, wrapped in a ValueWrapper.
 */
package unnamed;

public interface ResultCallback {
    void onResult(String targetService, ValueWrapper result);
}
