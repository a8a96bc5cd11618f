/*
 * Captures three Android clocks at one moment: wall time, elapsed realtime (which keeps counting
 * in deep sleep) and uptime (which does not). now() reads all three, while create() wraps values
 * given to it.
 */
package unnamed;

import android.os.SystemClock;

public abstract class Clock {

  public static Clock now() {
    return create(
        System.currentTimeMillis(), SystemClock.elapsedRealtime(), SystemClock.uptimeMillis());
  }

  public static Clock create(long wallTime, long elapsedTime, long uptime) {
    return new ClockImpl(wallTime, elapsedTime, uptime);
  }

  public abstract long getWallTime();

  public abstract long getElapsedTime();

  public abstract long getUptime();
}
