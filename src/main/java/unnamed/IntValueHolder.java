/*
 * Immutable ValueHolder that carries a single int value.
 */
package unnamed;

public class IntValueHolder implements ValueHolder {
   public final int value;

   public IntValueHolder(int value) {
      this.value = value;
   }
}
