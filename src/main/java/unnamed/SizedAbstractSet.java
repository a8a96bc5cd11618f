package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedAbstractSet<E> extends AbstractSet<E> implements Set<E>, MutableSetMarker {
  @Override
  public abstract boolean add(final E e);

  public abstract int getSize();

  /**
   * size() always defers to getSize(); subclasses report their size only there.
   */
  @Override
  public final int size() {
    return getSize();
  }
}
