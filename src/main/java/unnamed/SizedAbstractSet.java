/*
 * Abstract mutable set whose size() always delegates to getSize(); subclasses supply add and the
 * iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.jvm.internal.markers.KMutableSet;

public abstract class SizedAbstractSet<E> extends AbstractSet<E> implements Set<E>, KMutableSet {
  @Override
  public abstract boolean add(final E e);

  public abstract int getSize();

  @Override
  public final int size() {
    return getSize();
  }
}
