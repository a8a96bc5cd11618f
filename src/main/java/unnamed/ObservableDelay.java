/*
 * A delay operator: it reschedules each value and the completion from the source on one scheduler
 * worker after the set delay, and it sends errors after the delay or at once, depending on
 * delayError. subscribeActual picks the downstream wrapper, creates the worker and subscribes a
 * DelayObserver, which is also handed downstream as its Disposable. Error and completion dispose
 * the worker once delivered, and dispose cancels both the upstream and the worker.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class ObservableDelay<T> extends AbstractObservableWithUpstream<T, T> {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public ObservableDelay(ObservableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        Observer<T> s;
        if (delayError) {
            s = (Observer<T>)t;
        } else {
            s = new SerializedObserver<T>(t);
        }

        // One worker per subscription carries every delayed signal for it.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelayObserver<>(s, delay, unit, w, delayError));
    }

    public static final class DelayObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;

        public final long delay;

        public final TimeUnit unit;

        public final Scheduler.Worker w;

        public final boolean delayError;

        public Disposable d;

        public DelayObserver(Observer<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker w, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.w = w;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first upstream Disposable and rejects a second one.
            if (DisposableHelper.validate(this.d, d)) {
                this.d = d;
                // Downstream receives this observer, so its dispose reaches both the upstream and
                // the worker.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(final T t) {
            // Each value waits the full delay; with a 2 second delay, values arriving at 0 s and 1
            // s are delivered at 2 s and 3 s.
            w.schedule(new OnNextRunnable(t), delay, unit);
        }

        @Override
        public void onError(final Throwable t) {
            // Without delayError the error runs at once and disposes the worker, which drops
            // values still waiting; with a 1 s delay, a value at 0 s and an error at 0.5 s deliver
            // only the error.
            w.schedule(new OnErrorRunnable(t), delayError ? delay : 0, unit);
        }

        @Override
        public void onComplete() {
            // Completion waits the full delay, so it comes after values scheduled before it.
            w.schedule(new OnCompleteRunnable(), delay, unit);
        }

        @Override
        public void dispose() {
            d.dispose();
            w.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reports the worker's state, and the worker is also disposed after a terminal signal
            // is delivered.
            return w.isDisposed();
        }

        public final class OnNextRunnable implements Runnable {
            public final T value;

            public OnNextRunnable(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onNext(value);
            }
        }

        public final class OnErrorRunnable implements Runnable {
            public final Throwable e;

            public OnErrorRunnable(Throwable e) {
                this.e = e;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(e);
                } finally {
                    // The finally block disposes the worker even if the downstream throws.
                    w.dispose();
                }
            }
        }

        public final class OnCompleteRunnable implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    w.dispose();
                }
            }
        }

    }

}
