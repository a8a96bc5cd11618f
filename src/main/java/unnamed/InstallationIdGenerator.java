package unnamed;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds an installation ID from a timestamp, a sequence number, the process id and a hashed
 * app id.
 */
public class InstallationIdGenerator {

  /**
   * Shared by all instances; only its low 16 bits are stored, so the sequence bytes repeat every
   * 65536 ids.
   */
  public static final AtomicLong sequenceCounter = new AtomicLong(0);
  /**
   * Static, so each new instance overwrites it, and toString on any instance returns the latest
   * id.
   */
  public static String uuid;

  public InstallationIdGenerator(AppInstance firebaseApp) {
    // Byte layout: 0-3 seconds, 4-5 milliseconds, 6-7 sequence, 8-9 process id.
    byte[] id = new byte[10];

    setTimestampBytes(id);
    setSequenceBytes(id);
    setProcessIdBytes(id);

    String namespace = CommonUtils.z(firebaseApp.getConfig()
        .getAppId());
    String mac = CommonUtils.t(id);

    // Takes 20 characters of mac and 12 of namespace for 32 in all; a shorter input makes
    // substring throw.
    uuid = String.format(Locale.US, "%s%s%s%s", mac.substring(0, 12), mac.substring(12, 16),
        mac.subSequence(16, 20), namespace.substring(0, 12)).toUpperCase(Locale.US);
  }

  public static byte[] intToBytes(long number) {
    ByteBuffer byteBuferr = ByteBuffer.allocate(4);
    // A new ByteBuffer is already big-endian, so the most significant byte comes first; 258
    // becomes 00 00 01 02.
    byteBuferr.putInt((int) number);
    byteBuferr.order(ByteOrder.BIG_ENDIAN);
    byteBuferr.position(0);
    return byteBuferr.array();
  }

  public static byte[] shortToBytes(long number) {
    ByteBuffer byteBuferr = ByteBuffer.allocate(2);
    byteBuferr.putShort((short) number);
    byteBuferr.order(ByteOrder.BIG_ENDIAN);
    byteBuferr.position(0);
    return byteBuferr.array();
  }

  /**
   * the 4 bytes of the time stamp (in seconds) in positions [0:3] and 2 bytes of its
   * milliseconds in positions [4:5]
  */
  public final void setTimestampBytes(byte[] id) {
    long time = new Date().getTime();
    // The seconds are cut to 32 bits by the int cast in intToBytes.
    long seconds = time / 1000;
    long millis = time % 1000;

    byte[] timeStamp = intToBytes(seconds);
    id[0] = timeStamp[0];
    id[1] = timeStamp[1];
    id[2] = timeStamp[2];
    id[3] = timeStamp[3];

    byte[] millis_ = shortToBytes(millis);
    id[4] = millis_[0];
    id[5] = millis_[1];
  }

  /**
   * add 2 bytes of the the sequence value to positions [6:7]
   */
  public final void setSequenceBytes(byte[] id) {
    long sequence = sequenceCounter.incrementAndGet();
    byte[] sequenceBytes = shortToBytes(sequence);
    id[6] = sequenceBytes[0];
    id[7] = sequenceBytes[1];
  }

  /**
   * Set two least significant bytes of the pid to positions [8:9].
   */
  public final void setProcessIdBytes(byte[] id) {
    int pid = android.os.Process.myPid();
    byte[] pidTemp = shortToBytes(pid);

    id[8] = pidTemp[0];
    id[9] = pidTemp[1];
  }

  @Override
  public String toString() {
    return this.uuid;
  }
}
