/*
 * Stamps its creation time in epoch milliseconds, held in an AtomicLong.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class TimestampedItem extends TimestampBase {

    public AtomicLong timestamp;

    public TimestampedItem() {
        this.timestamp = new AtomicLong(System.currentTimeMillis());
    }
}
