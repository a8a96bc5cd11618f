/*
 * Creates threads that all get the same fixed name; each task is first wrapped in a
 * PriorityRunnable with 0 and then passed to the default factory, whose thread name is replaced.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory2 implements ThreadFactory {

  public final String threadName;
  public final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

  public NamedThreadFactory2(String threadName) {
    Checks.checkNotNull(threadName, "Name must not be null");
    this.threadName = threadName;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    runnable = new PriorityRunnable(runnable, 0);
    Thread result = defaultThreadFactory.newThread(runnable);
    result.setName(threadName);
    return result;
  }
}
