package unnamed;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a new ProviderRegistry on every get(); nothing is cached between calls.
 */
public final class ProviderRegistryFactory implements t71<ProviderRegistry> {
   public final Provider<Map<Class<? extends hx5>, Provider<hx5>>> creators;

   public ProviderRegistryFactory(Provider<Map<Class<? extends hx5>, Provider<hx5>>> creators) {
      this.creators = creators;
   }

   public static ProviderRegistryFactory create(Provider<Map<Class<? extends hx5>, Provider<hx5>>> provider) {
      return new ProviderRegistryFactory(provider);
   }

   public static ProviderRegistry newInstance(Map<Class<? extends hx5>, Provider<hx5>> map) {
      return new ProviderRegistry(map);
   }

   @Override
   public ProviderRegistry get() {
      // creators.get() is read on each call, so the registry reflects the map provided at that
      // moment.
      return newInstance(this.creators.get());
   }
}
