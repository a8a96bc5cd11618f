package unnamed;

import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Function of a possibly null {@link Throwable}. */
public abstract class ThrowableConsumer implements Function1<Throwable, Unit> {

  /** Handles the given throwable, which may be null. */
  public abstract void handle(@Nullable Throwable t);
}
