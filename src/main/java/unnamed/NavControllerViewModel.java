/*
 * Keeps one ObjectStore per UUID and hands it out through getViewModelStore, creating it on first
 * request. Stores are cleared when they are removed or when this object is cleared. getInstance
 * fetches an instance from a given store through ItemProvider, using FACTORY to create one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class NavControllerViewModel extends StoreItem {
  /**
   * The factory ignores the requested class and always builds a NavControllerViewModel. The
   * two-argument form goes through FactoryDefaults.
   */
  public static final ItemProvider.Factory FACTORY = new ItemProvider.Factory() {
    @Override
    public <T extends StoreItem> T create(Class<T> modelClass) {
      return (T) (new NavControllerViewModel());
    }

    @Override
    public StoreItem create(Class modelClass, CreationData extras) {
      return FactoryDefaults.create(this, modelClass, extras);
    }
  };
  public final HashMap<UUID, ObjectStore> viewModelStores = new HashMap();

   public static NavControllerViewModel getInstance(ObjectStore store) {
      return (NavControllerViewModel)(new ItemProvider(store, FACTORY)).get(NavControllerViewModel.class);
   }

  /**
   * The output shows the identity hash in hex and the UUIDs in the map's iteration order,
   * separated by ", " with no trailing comma.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("NavControllerViewModel{");
    builder.append(Integer.toHexString(System.identityHashCode(this)));
    builder.append("} ViewModelStores (");
    Iterator iterator = this.viewModelStores.keySet().iterator();

    while(iterator.hasNext()) {
      UUID id = (UUID)iterator.next();
      builder.append(id);
      if (iterator.hasNext()) {
        builder.append(", ");
      }
    }

    builder.append(')');
    return builder.toString();
  }

   /**
    * Removing an unknown id does nothing. A store that is found is cleared after it leaves the
    * map.
    */
   public void removeViewModelStore(UUID id) {
      ObjectStore store = (ObjectStore)this.viewModelStores.remove(id);
      if (store != null) {
         store.clear();
      }

   }

   /**
    * Repeated calls with the same id return the same store until removeViewModelStore or onCleared
    * drops it.
    */
   public ObjectStore getViewModelStore(UUID id) {
      ObjectStore existing = (ObjectStore)this.viewModelStores.get(id);
      ObjectStore store = existing;
      if (existing == null) {
         store = new ObjectStore();
         this.viewModelStores.put(id, store);
      }

      return store;
   }

   @Override
   public void onCleared() {
      Iterator iterator = this.viewModelStores.values().iterator();

      while(iterator.hasNext()) {
         ((ObjectStore)iterator.next()).clear();
      }

      this.viewModelStores.clear();
   }
}
