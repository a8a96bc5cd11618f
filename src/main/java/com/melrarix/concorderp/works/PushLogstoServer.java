package com.melrarix.concorderp.works;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.ApiErrorHolder;
import unnamed.LogSender;
import unnamed.ResponseCallback;

/**
 * Sends stored logs through LogSender and completes only when its callback fires, not when
 * startWork returns.
 */
public class PushLogstoServer extends ListenableWorker {


    private Object resolveWork(CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
        CompleterAdapter adapter = new CompleterAdapter(this, completer);
        pushLogs(adapter);
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return adapter;
    }

    public final void pushLogs(SuccessListener listener) {
        // The endpoint is set before every send.
        LogSender.setUrl("https://logs.example/");
        LogSender.send(getApplicationContext(), false, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess();
            }

            @Override
            public void onError(ApiErrorHolder error) {
                // An error is also reported as success, so a failed log push is never retried.
                listener.onSuccess();
            }
        });
    }

    public interface SuccessListener {
        void onSuccess();
    }

    public PushLogstoServer(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The future stays pending until the listener completes it.
        return CallbackToFutureAdapter.getFuture(this::resolveWork);
    }
}
