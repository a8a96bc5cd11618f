/*
 * Bridges PushLogstoServer's SuccessListener to a CallbackToFutureAdapter completer, so when the
 * listener fires, the worker's future resolves to a successful Result.
 */
package com.melrarix.concorderp.works;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

public class CompleterAdapter implements PushLogstoServer.SuccessListener {
    private final PushLogstoServer server;
    private final CallbackToFutureAdapter.Completer completer;

    public CompleterAdapter(PushLogstoServer server, CallbackToFutureAdapter.Completer completer) {
        this.server = server;
        this.completer = completer;
    }

    @Override
    public void onSuccess() {
        completer.set(ListenableWorker.Result.success());
    }
}
