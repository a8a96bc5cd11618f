package unnamed;

import java.io.IOException;

/**
 * Interceptor that is handed an HTTP request.
 */
public interface RequestInterceptor2 {

  /**
   * @param request the request to intercept.
   */
  void intercept(com.google.api.client.http.HttpRequest request) throws IOException;
}
