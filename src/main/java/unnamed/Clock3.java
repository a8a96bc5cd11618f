/*
 * Abstracts a nanosecond time source, with SYSTEM_CLOCK reading System.nanoTime.
 */
package unnamed;

public interface Clock3 {
   Clock3 SYSTEM_CLOCK = new Clock3() {
      @Override
      public long nanoTime() {
         return System.nanoTime();
      }
   };

   long nanoTime();
}
