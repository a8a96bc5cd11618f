package unnamed;

public final class ExceptionUtils {
  /** Wraps the given throwable as a runtime exception. */
  public static RuntimeException toRuntimeException(Throwable e) {
    // Returns the wrapper, so callers can write throw ExceptionUtils.toRuntimeException(e).
    return ExceptionWrapper.wrap(e);
  }
}
