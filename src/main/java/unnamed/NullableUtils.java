/*
 * Returns its argument unchanged; @CheckForNull marks that argument as possibly null.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullableUtils {
   public static <T> T identity(@CheckForNull T t) {
      return t;
   }
}
