/*
 * Runs once a service binder arrives: stores the unwrapped binder on the owning queue, marks the
 * connection ready and no longer binding, then drains the queued tasks in order. The binder is
 * stored before the loop, so every queued task sees it.
 */
package unnamed;

import android.os.IBinder;

public final class BinderReleaseTask extends CallbackRunnable {

  public final IBinder binder;
  public final ServiceConnectionImpl owner;

  @Override
  public final void execute() {
    PendingTaskQueue.setBinder(owner.owner, BinderUtils.unwrap(binder));
    PendingTaskQueue.getConnectionReady(owner.owner);
    PendingTaskQueue.setBinding(owner.owner, false);

    for (Runnable task : PendingTaskQueue.getPendingTasks(owner.owner)) {
      task.run();
    }
    // The list is emptied only after every task has run, so one queued task runs once per binder
    // delivery.
    PendingTaskQueue.getPendingTasks(owner.owner).clear();
  }

  public BinderReleaseTask(ServiceConnectionImpl owner, IBinder binder) {
    this.binder = binder;
    this.owner = owner;
  }
}
