/*
 * Declares a store that exposes a path, its stored bytes, and flush and clear operations.
 */
package unnamed;

public interface ByteStore {
  String getPath();

  byte[] readBytes();

  void flush();

  void clear();
}
