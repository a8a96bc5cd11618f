/*
 * startWork builds the future through CallbackToFutureAdapter. resolveWork wraps the completer in
 * a CompleterAdapter and hands it to pushLogs, which sets HyperLog's URL from a string resource
 * and starts the push. Both the success callback and the error callback call the listener, so the
 * future always resolves to a successful Result and WorkManager never retries.
 */
package com.melrarix.concorderp.works;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.hypertrack.hyperlog.HLCallback;
import com.hypertrack.hyperlog.HyperLog;
import com.melrarix.concorderp.R;

import unnamed.ApiErrorHolder;

/**
 * Sends stored logs through HyperLog and completes only when its callback fires, not when
 * startWork returns.
 */
public class PushLogstoServer extends ListenableWorker {


    /**
     * CallbackToFutureAdapter uses the returned object only as a debug tag for the future. An
     * exception thrown here fails the future.
     */
    private Object resolveWork(CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
        CompleterAdapter adapter = new CompleterAdapter(this, completer);
        pushLogs(adapter);
        return adapter;
    }

    public final void pushLogs(SuccessListener listener) {
        // The endpoint is set before every send (a setting: this machine's stand-in server).
        HyperLog.setURL(getApplicationContext().getString(R.string.logs_url));
        HyperLog.pushLogs(getApplicationContext(), false, new HLCallback() {
            @Override
            public void onSuccess(Object response) {
                // Fires once HyperLog reports the push done, which completes the future.
                listener.onSuccess();
            }

            @Override
            public void onError(ApiErrorHolder error) {
                // An error also calls onSuccess, so a failed push still ends the work as success.
                listener.onSuccess();
            }
        });
    }

    /**
     * The callback that CompleterAdapter implements in order to resolve the worker's future.
     */
    public interface SuccessListener {
        void onSuccess();
    }

    public PushLogstoServer(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The future stays pending until the listener sets it from a HyperLog callback.
        return CallbackToFutureAdapter.getFuture(this::resolveWork);
    }
}
