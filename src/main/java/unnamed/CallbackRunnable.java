/*
 * Runs a task's execute inside run and catches any Exception it throws, handing it to an optional
 * ContentHolder's onError. Errors that are not Exceptions pass through, and with no callback the
 * exception is dropped.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CallbackRunnable implements Runnable {
   @Nullable
   public final ContentHolder callback;

   @Override
   public final void run() {
      try {
         this.execute();
      } catch (Exception e) {
         this.reportError(e);
      }

   }

   public abstract void execute();

   public CallbackRunnable() {
      this((ContentHolder)null);
   }

   public CallbackRunnable(@Nullable ContentHolder callback) {
      this.callback = callback;
   }

   @Nullable
   public final ContentHolder getCallback() {
      return this.callback;
   }

   /**
    * Does nothing when no callback was supplied.
    */
   public final void reportError(@NotNull Exception exception) {
      ContentHolder callback = this.callback;
      if (callback != null) {
         callback.onError(exception);
      }

   }
}
