/*
 * Holds a Field, rejecting null at construction, and prints as that field's own toString.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Objects;

/** Represents a reflected field. */
public final class ReflectedField {
  public final Field field;

  public ReflectedField(Field field) {
    this.field = Objects.requireNonNull(field);
  }

  @Override
  public String toString() {
    return field.toString();
  }
}
