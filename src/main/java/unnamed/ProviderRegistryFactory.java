/*
 * Dagger factory that builds an AppViewModelFactory from a map of ViewModel classes to their
 * providers.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ProviderRegistryFactory implements Factory<AppViewModelFactory> {
   public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creators;

   public ProviderRegistryFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creators) {
      this.creators = creators;
   }

   public static ProviderRegistryFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
      return new ProviderRegistryFactory(provider);
   }

   public static AppViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
      return new AppViewModelFactory(map);
   }

   @Override
   public AppViewModelFactory get() {
      return newInstance(this.creators.get());
   }
}
