package unnamed;

import org.jetbrains.annotations.Nullable;

/** Function of a possibly null {@link Throwable}. */
public abstract class ThrowableConsumer implements oq1<Throwable, lr5> {

  /** Handles the given throwable, which may be null. */
  public abstract void handle(@Nullable Throwable t);
}
