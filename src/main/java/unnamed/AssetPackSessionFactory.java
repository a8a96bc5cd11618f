/*
 * Each get call resolves the state provider, casts its value to the asset pack type b and wraps it
 * in a new p.
 */
package unnamed;

import com.google.android.play.core.assetpacks.p;

public final class AssetPackSessionFactory implements SettingsHolder {
   public final DependencyProvider stateProvider;

   @Override
   public final Object get() {
      Object state = stateProvider.get();
      return new p((com.google.android.play.core.assetpacks.b) state);
   }

   public AssetPackSessionFactory(DependencyProvider stateProvider) {
      this.stateProvider = stateProvider;
   }
}
