/*
 * Keeps one process-wide client that tags each outgoing request with an increasing message id and
 * hands it to a RequestQueue, returning the value from the request's completion source. The two
 * send methods differ only in request type: 1 with a reply Bundle, 2 without. The queue and the
 * counter change only under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

public final class MessengerIpcClient {

  @GuardedBy("MessengerIpcClient.class")
  public static MessengerIpcClient instance;
  @GuardedBy("this")
  public int messageIdCounter = 1;
  public final Context appContext;
  public final ScheduledExecutorService executor;

  @GuardedBy("this")
  public RequestQueue requestQueue = new RequestQueue(this, null);

  /**
   * Synchronized on the class, which matches instance's guard. The first caller's context is used,
   * and later contexts are ignored. The executor has one thread and is wrapped so callers cannot
   * reconfigure it.
   */
  public static synchronized MessengerIpcClient getInstance(Context context) {
    if (instance == null) {
      Initializer.ensureInitialized();
      instance = new MessengerIpcClient(context,
        Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1,
          new NamedThreadFactory2("MessengerIpcClient"))));
    }
    return instance;
  }

  public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
    this.executor = executor;
    appContext = context.getApplicationContext();
  }

  public final mc5<Void> sendNoReply(int responseCode, Bundle data) {
    return enqueue(new OneWayRequest(nextMessageId(), 2, data));
  }

  public final mc5<Bundle> sendRequest(int responseCode, Bundle data) {
    return enqueue(new ReplyRequest(nextMessageId(), 1, data));
  }

  public final synchronized <T> mc5<T> enqueue(Request<T> request) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      String description = String.valueOf(request);
      new StringBuilder(description.length() + 9).append("Queueing ").append(description);
    }

    // A queue that no longer accepts requests is replaced by a fresh one
    if (!requestQueue.add(request)) {
      // The new queue receives the same request, so the caller still gets its completion result.
      requestQueue = new RequestQueue(this, null);
      requestQueue.add(request);
    }

    return request.completionSource.a();
  }

  public static Context getAppContext(MessengerIpcClient client) {
    return client.appContext;
  }

  public static ScheduledExecutorService getExecutor(MessengerIpcClient client) {
    return client.executor;
  }

  /**
   * Synchronized so concurrent sends get distinct ids. The first id is 1, then 2, 3 and so on.
   */
  public final synchronized int nextMessageId() {
    return messageIdCounter++;
  }

  private static final String TAG = "MessengerIpcClient";
}
