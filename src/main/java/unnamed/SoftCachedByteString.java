package unnamed;

import java.lang.ref.WeakReference;

/**
 * A base class for simple wrappers around immutable binary data that obtain an in-memory byte array
 * lazily and cache it using a {@link WeakReference}.
 */
public abstract class SoftCachedByteString extends CertificateBytesWrapper {

  /**
   * Shared reference whose get() always returns null, so the first getBytes call computes the
   * bytes.
   */
  public static final WeakReference EMPTY_REFERENCE = new WeakReference<>(null);

  /**
   * The cached byte array given to us by {@link #computeBytes()}. Accessed while holding the
   * instance lock.
   */
  public WeakReference cachedBytes = EMPTY_REFERENCE;

  public SoftCachedByteString(byte[] bytes) {
    super(bytes);
  }

  /** Retrieves the bytes, using the cached value if still available. */
  @Override
  public final byte[] getBytes() {
    byte[] bytes = null;
    // The lock makes the check and refill one step, so two threads never store different arrays.
    // After the array is collected, the next call computes it again.
    synchronized (this) {
      bytes = (byte[]) cachedBytes.get();
      if (bytes == null) {
        bytes = computeBytes();
        cachedBytes = new WeakReference(bytes);
      }
    }
    // The local variable keeps the array strongly reachable until it is returned.
    return bytes;
  }

  /** Computes the bytes that {@link #getBytes} caches. */
  public abstract byte[] computeBytes();
}
