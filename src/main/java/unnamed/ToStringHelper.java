/*
 * Builds "ClassName{name=value, ...}" strings. Values are kept in a singly linked list of holders,
 * behind an empty head sentinel, and `toString` walks that list. Each `add` appends a holder at
 * the tail and returns the builder for chaining.
 */
package unnamed;

public final class ToStringHelper {

  public static Builder toStringHelper(Object self) {
    return new Builder(self.getClass().getSimpleName());
  }

  public static final class Builder {
    public final String className;
    /**
     * The head holder is an empty sentinel, so appending never needs a special case for an empty
     * list.
     */
    public ValueHolder head = new ValueHolder();
    public ValueHolder tail = head;
    public boolean omitNullValues;

    public Builder(String className) {
      this.className = className;
    }

    public final ValueHolder addHolder() {
      ValueHolder valueHolder = new ValueHolder();
      // Links the new holder after the current tail and makes it the tail, in one assignment.
      tail = tail.next = valueHolder;
      return valueHolder;
    }

    public final Builder addNamedValue(String name, Object value) {
      ValueHolder valueHolder = addHolder();
      valueHolder.value = value;
      valueHolder.name = NullChecks.checkNotNull(name);
      return this;
    }

    @Override
    public String toString() {
      boolean omitNullValues = this.omitNullValues;
      String separator = "";
      StringBuilder builder = new StringBuilder(32);
      builder.append(className).append('{');
      // Starts at head.next to skip the sentinel.
      for (ValueHolder valueHolder = head.next; valueHolder != null; valueHolder = valueHolder.next) {
        Object value = valueHolder.value;
        // Null values are printed as "null" unless `omitNullValues` is set. The separator is
        // placed only before an entry that is actually printed, so skipping an entry never leaves
        // a stray comma.
        if (!omitNullValues || value != null) {
          builder.append(separator);
          separator = ", ";

          if (valueHolder.name != null) {
            builder.append(valueHolder.name).append('=');
          }
          builder.append(value);
        }
      }
      return builder.append('}').toString();
    }

    public Builder add(String name, Object value) {
      return addNamedValue(name, value);
    }

    public static final class ValueHolder {
      public String name;
      public Object value;
      public ValueHolder next;
    }
  }

  public static boolean equal(Object a, Object b) {
    return ef3.a(a, b);
  }
}
