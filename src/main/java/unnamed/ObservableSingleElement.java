/*
 * Turns an ElementSource into a maybe-style result. The inner observer keeps the first element and
 * reports it as a success on completion; if no element came, it reports plain completion, and it
 * fails once a second element arrives. Its done flag stops further downstream signals after the
 * first terminal one.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals the only element of the source as a success, completes when the
 * source is empty and fails when the source emits more than one element.
 *
 * @param <T> the value type
 */
public final class ObservableSingleElement<T> extends AbstractMaybe<T> {

    public final ElementSource<T> source;

    public ObservableSingleElement(ElementSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> t) {
        // Each subscriber gets its own inner observer and state.
        source.subscribe(new SingleFromPublisherObserver<>(t));
    }

    public static final class SingleFromPublisherObserver<T>
            implements ElementObserver<T>, DisposableResource {

        public final SingleResultObserver<? super T> downstream;

        public DisposableResource upstream;

        public T value;


        public SingleFromPublisherObserver(SingleResultObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            // DisposableHelper.validate accepts only the first upstream; the downstream is handed
            // this observer so it can dispose the source.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // A second element ends the sequence with an error and disposes the source; a null
            // element leaves value null, so it is not counted.
            if (value != null) {
                done = true;
                upstream.dispose();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }

            value = t;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error that arrives after a terminal signal is passed to ErrorHooks instead of
                // the downstream.
                ErrorHooks.onError(t);
                return;
            }

            done = true;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;

            T value = this.value;
            // The field is cleared before signalling so the observer stops holding the element.
            this.value = null;

            if (value == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(value);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        public boolean done;

    }
}
