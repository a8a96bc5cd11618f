/*
 * Receives the outcome of an ApiCall2: either a response with its ApiResponse, or a failure.
 */
package unnamed;

public interface ApiCallback<T> {
    void onResponse(ApiCall2<T> apiCall2, ApiResponse apiResponse);

    void onFailure(ApiCall2<T> apiCall2);
}
