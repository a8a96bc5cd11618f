/*
 * Holds the current Context and a set of listeners told when one becomes available. setContext
 * stores the context and notifies every registered listener. addListener calls a new listener at
 * once if a context is already held, then registers it. clearContext drops the context without
 * notifying anyone.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextListenerManager {
   public volatile Context context;
   /**
    * A copy-on-write set lets setContext iterate while listeners are added or removed, and it
    * ignores a listener added twice.
    */
   public final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet();

   public void addListener(OnContextAvailableListener listener) {
      if (this.context != null) {
         listener.onContextAvailable(this.context);
      }

      this.listeners.add(listener);
   }

   public void setContext(Context newContext) {
      this.context = newContext;
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         OnContextAvailableListener listener = (OnContextAvailableListener)iterator.next();
         listener.onContextAvailable(newContext);
      }

   }

   public void clearContext() {
      this.context = null;
   }

   public Context getContext() {
      return this.context;
   }

   public void removeListener(OnContextAvailableListener listener) {
      this.listeners.remove(listener);
   }
}
