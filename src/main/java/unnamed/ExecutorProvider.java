/*
 * Provides an Executor backed by a single-thread pool, so submitted tasks run one after another,
 * wrapped before being returned.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

public abstract class ExecutorProvider {

    @Singleton
    @SuppressLint("ThreadPoolCreation")
    public static Executor provideExecutor() {
        return new SingleThreadExecutorWrapper(Executors.newSingleThreadExecutor());
    }
}
