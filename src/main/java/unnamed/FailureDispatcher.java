/*
 * Runs on some executor to pass a failed task's exception to the listener held by a
 * TaskListenerWrapper2. Both the check and the call happen while holding the wrapper's lock.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

public final class FailureDispatcher implements Runnable {
   public final Task callback;
   public final TaskListenerWrapper2 owner;

   public FailureDispatcher(TaskListenerWrapper2 owner, Task callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Holding the owner's lock keeps the listener from being changed or cleared between the null
      // check and the onFailure call.
      synchronized(TaskListenerWrapper2.getLock(this.owner)) {
         TaskListenerWrapper2 wrapper = this.owner;
         if (TaskListenerWrapper2.getListener(wrapper) != null) {
            // If the task has no exception, checkNotNull throws NullPointerException instead of
            // passing null to the listener.
            TaskListenerWrapper2.getListener(wrapper).onFailure(Preconditions.checkNotNull(this.callback.getException()));
         }

      }
   }
}
