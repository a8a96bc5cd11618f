/*
 * Stores the first three Stage entries of an array as separate final fields.
 */
package unnamed;

public final class TripleHolder {
   public final Stage first;
   public final Stage second;
   public final Stage third;

   /**
    * The array needs at least three elements, or this throws ArrayIndexOutOfBoundsException, and
    * any entries beyond the third are ignored.
    */
   public TripleHolder(Stage[] stages) {
      this.first = stages[0];
      this.second = stages[1];
      this.third = stages[2];
   }

   public Stage getFirst() {
      return this.first;
   }

   public Stage getSecond() {
      return this.second;
   }

   public Stage getThird() {
      return this.third;
   }
}
