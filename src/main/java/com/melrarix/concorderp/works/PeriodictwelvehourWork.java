/*
 * A worker whose doWork performs no action and reports success at once, so each scheduled run
 * completes with no side effects.
 */
package com.melrarix.concorderp.works;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.jetbrains.annotations.NotNull;

public class PeriodictwelvehourWork extends Worker {
    public PeriodictwelvehourWork(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NotNull
    @Override
    public Result doWork() {


        return Result.success();
    }
}
