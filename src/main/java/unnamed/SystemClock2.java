/*
 * Clock that reports wall-clock time in milliseconds through a lazily created shared instance.
 */
package unnamed;

public class SystemClock2 implements Clock2 {
    public static SystemClock2 instance;

    public static SystemClock2 getInstance() {
        if (instance == null) {
            instance = new SystemClock2();
        }

        return instance;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
