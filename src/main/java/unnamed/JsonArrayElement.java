package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArrayElement extends kf2 implements Iterable<kf2> {

  public final ArrayList<kf2> elements = new ArrayList<>();

  /**
   * A null is stored as EmptyValue.INSTANCE, so the list never holds null.
   */
  public void add(kf2 element) {
    if (element == null) {
      element = EmptyValue.INSTANCE;
    }
    this.elements.add(element);
  }

  /**
   * Returns the single element in this array. If this array is not of size exactly {@code 1}, this
   * method throws an {@link IllegalStateException}.
   *
   * @throws IllegalStateException if this array's size is not 1
   */
  public final kf2 getSingleElement() {
    int size = this.elements.size();
    if (size != 1) {
      throw new IllegalStateException("Array must have size 1, but has size " + size);
    }
    return this.elements.get(0);
  }

  /**
   * Equal only to another array with equal elements in the same order.
   */
  @Override
  public boolean equals(Object o) {
    return (o == this)
        || (o instanceof JsonArrayElement && ((JsonArrayElement)o).elements.equals(this.elements));
  }

  /**
   * Throws IllegalStateException unless the array holds exactly one element.
   */
  @Override
  public String g() {
    return getSingleElement().g();
  }

  @Override
  public int hashCode() {
    return this.elements.hashCode();
  }

  @Override
  public Iterator<kf2> iterator() {
    return this.elements.iterator();
  }
}
