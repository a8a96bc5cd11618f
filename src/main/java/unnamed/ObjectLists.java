package unnamed;

import java.util.List;

/**
 * Static helpers that build a list from a single object.
 */
public final class ObjectLists {

  /**
   * Wraps the single element in an array and builds a list from it.
   */
  public static List asList(Object element) {
    return java.util.Arrays.asList(new Object[]{element});
  }
}
