package unnamed;

public abstract class ConditionalHandler extends BaseStateHandler {

  public ConditionalHandler() {
    super();
  }

  /**
   * Final, so subclasses cannot reorder it. The change is applied only when allowed and not yet
   * done; otherwise priority is set to Integer.MAX_VALUE.
   */
  @Override
  public final void onStateChanged(HandlerState state) {
    super.onStateChanged(state);
    final boolean isHandled = isCompleted(state);
    final boolean canHandle = canApply(state);

    if (canHandle && !isHandled) {
      applyChange(state);
    } else {
      setPriority(Integer.MAX_VALUE);
    }
  }

  /**
   * Whether this handler can apply to the provided state.
   */
  public abstract boolean canApply(HandlerState state);

  /**
   * Whether this handler has already been applied to the provided state.
   */
  public abstract boolean isCompleted(HandlerState state);


  /** Applies the changes */
  public abstract void applyChange(HandlerState state);

}
