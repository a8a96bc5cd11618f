/*
 * Posts every dispatched state to stateSubject. A Success also completes eventSubject with that
 * value, and a Failure completes it with the failure's throwable. The constructor dispatches
 * INITIAL.
 */
package unnamed;

public class StateEventDispatcher implements TrackedOperation {
    public final MutableState<State> stateSubject;
    public final ResultFuture<State.Success> eventSubject;

    public StateEventDispatcher(){
        this.stateSubject = new MutableState<>();
        this.eventSubject = ResultFuture.create();
        this.dispatch(INITIAL);
    }

    public void dispatch(State state) {
        stateSubject.post(state);
        // States that are neither Success nor Failure are only posted and leave eventSubject
        // untouched.
        if (state instanceof State.Success){
            eventSubject.set((State.Success) state);
        } else if (state instanceof State.Failure){
            State.Failure errorState = (State.Failure)state;
            eventSubject.setException(errorState.getThrowable());
        }
    }


}
