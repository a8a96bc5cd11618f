/*
 * Receives the grouped PO list on the main thread and refreshes the fragment's adapter from its
 * flatItems field, which uniteResponse set to the same list it emitted.
 */
package unnamed;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PoListObserver implements Observer<ArrayList> {


    private final VendorPoListFragment fragment;

    public PoListObserver(VendorPoListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ArrayList arrayList) {
        if (fragment.adapter != null) {
            fragment.adapter.updateList(fragment.flatItems);
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
