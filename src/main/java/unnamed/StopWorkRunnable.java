/*
 * Stops one work item by id through the processor of the given WorkManagerCore, with database
 * calls e() made before the try, B() after success and i() in a finally block. With forceStop it
 * calls forceStopWork. Otherwise, work that the processor does not report as enqueued but the DAO
 * records as RUNNING is first set back to ENQUEUED, and then stopWork is called. The result is
 * logged at debug level.
 */
package unnamed;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpecDao;

/**
 * A {@link Runnable} that stops the work with the given id.
 */
public class StopWorkRunnable implements Runnable {
    public static final String TAG = WorkLog.tag("StopWorkRunnable");

    public final WorkManagerCore workManagerImpl;
    public final String workSpecId;
    public final boolean forceStop;

    public StopWorkRunnable(
            WorkManagerCore workManagerImpl,
            String workSpecId,
            boolean forceStop) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.forceStop = forceStop;
    }

    @Override
    public void run() {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        WorkProcessor processor = workManagerImpl.getProcessor();
        WorkSpecDao workSpecDao = workDatabase.M();
        workDatabase.e();
        try {
            // Read before the branch but used only on the non-forced path.
            boolean isEnqueued = processor.isEnqueued(workSpecId);
            boolean isStopped;
            if (forceStop) {
                isStopped = workManagerImpl.getProcessor().forceStopWork(workSpecId);
            } else {
                if (!isEnqueued && workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {
                    // Put running work back into the queue before stopping it.
                    workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
                }

                isStopped = workManagerImpl.getProcessor().stopWork(workSpecId);
            }

            WorkLog.get().debug(TAG, String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
                    workSpecId, isStopped));
            // Reached only if no step above threw; i() in the finally block runs either way.
            workDatabase.B();
        } finally {
            workDatabase.i();
        }
    }
}
