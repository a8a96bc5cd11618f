/*
 * Probes the class path once, at class load, for two classes. It reports whether the code is
 * running on a real Android runtime rather than under Robolectric.
 */
package unnamed;

public final class ClassProbe {

  public static final Class<?> MEMORY_CLASS = loadClassOrNull("libcore.io.Memory");
  public static final boolean IS_ROBOLECTRIC =
      loadClassOrNull("org.robolectric.Robolectric") != null;

  /**
   * Catches every Throwable, including linkage errors, and returns null instead. The cast is
   * unchecked, so a wrong type parameter surfaces only where the result is used.
   */
  public static <T> Class<T> loadClassOrNull(String fqcn) {
    try {
      return (Class<T>) Class.forName(fqcn);
    } catch (Throwable e) {
      return null;
    }
  }

  public static Class<?> getMemoryClass() {
    return MEMORY_CLASS;
  }

  public static boolean isAndroidRuntime() {
    return MEMORY_CLASS != null && !IS_ROBOLECTRIC;
  }
}
