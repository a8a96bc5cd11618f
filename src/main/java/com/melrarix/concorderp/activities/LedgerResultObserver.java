/*
 * Receives the grouped ledger rows on the main thread and passes them to the activity's adapter;
 * subscription, errors and completion are ignored.
 */
package com.melrarix.concorderp.activities;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LedgerResultObserver implements Observer<ArrayList> {
    public final ItemLedgerActivity activity;

    public LedgerResultObserver(ItemLedgerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ArrayList arrayList) {
        // groupItems returns groupedRows itself, so reading the field gives the same list as the
        // argument.
        ItemLedgerActivity.getAdapter(activity).setItems(activity.groupedRows);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
