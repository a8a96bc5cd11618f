package com.hypertrack.hyperlog;

import unnamed.ApiErrorHolder;

/**
 * Stand-in for HyperLog's HLCallback (com.hypertrack:hyperlog, not served): the answer to a log push. The error is
 * HyperLog's HLErrorResponse, which the app holds a copy of as unnamed.ApiErrorHolder.
 */
public abstract class HLCallback {
    public abstract void onSuccess(Object response);

    public abstract void onError(ApiErrorHolder error);
}
