/*
 * Supplies a new single-thread ExecutorService whose thread comes from NamedThreadFactory, checked
 * for null before it is returned.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements SettingsHolder {

    @Override
   public final Object createExecutor() {
      ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory());
      ProviderChecks.checkNotNull(service);
      return service;
   }
}
