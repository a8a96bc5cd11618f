/*
 * Records and prints suppressed exceptions through suppressionCollector: b checks its arguments
 * and appends to the list that suppressionCollector.a returns for the origin with true, while a
 * prints the throwable and then every entry of the list returned with false, holding that list's
 * lock while iterating.
 */
package unnamed;

import java.util.List;

/** Prints throwables together with their recorded suppressed exceptions. */
public final class ThrowableSuppressionHandler extends by6 {

  public final yx6 suppressionCollector = new yx6();

  @Override
  public final void a(Throwable throwable) {
    throwable.printStackTrace();

    List<Throwable> suppressions = suppressionCollector.a(throwable, false);

    if (suppressions == null) {
      return;
    }

    synchronized (suppressions) {
      for (Throwable s :suppressions) {
        System.err.print("Suppressed: ");
        s.printStackTrace();
      }
    }
  }

  @Override
  public final void b(Throwable origin, Throwable suppressed) {

    // Self suppression is checked first, so b(null, null) throws IllegalArgumentException rather
    // than NullPointerException.
    if (suppressed == origin) {
      throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }

    if (suppressed == null) {
      throw new NullPointerException("The suppressed exception cannot be null.");
    }

    List<Throwable> suppressions = suppressionCollector.a(origin, true);
    suppressions.add(suppressed);
  }
}
