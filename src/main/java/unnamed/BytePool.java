/*
 * Hands out fixed-size byte buffers in one of two modes chosen at construction. With a recycler,
 * every new or returned buffer goes to it; without one, buffers go to a bounded queue holding at
 * most maxSize entries. fill lets the base class set the size and count, then creates that many
 * buffers. release takes a buffer back only when the flag is set and its length matches the
 * current size.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

public class BytePool extends BufferPool<byte[]> {
    // 0: buffers are handed to the recycler, 1: buffers are kept in the internal queue
    public final int poolMode;
    public BytePool.Recycler recycler;
    public LinkedBlockingQueue<byte[]> pool;

    public interface Recycler {
        void recycle(byte[] buffer);
    }

    public BytePool(int maxSize, Recycler recyclerValue) {
        super(maxSize, byte[].class);
        if (recyclerValue != null) {
            this.recycler = recyclerValue;
            this.poolMode = 0;
        } else {
            // offer on this bounded queue returns false instead of blocking when it is full, so
            // extra buffers are dropped.
            this.pool = new LinkedBlockingQueue<>(maxSize);
            this.poolMode = 1;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Only mode 1 creates a queue; in mode 0 the pool field stays null.
        if (this.poolMode == 1) {
            this.pool.clear();
        }
    }

    @Override
    public void fill(int maxSize, BufferShape roundFactorSet, BufferSettings roundIndexFactoryValue) {
        super.fill(maxSize, roundFactorSet, roundIndexFactoryValue);
        int unitSize = this.getBufferSize();
        for (int i = 0; i < this.getBufferCount(); ++i) {
            if (this.poolMode == 0) {
                this.recycler.recycle(new byte[unitSize]);
                continue;
            }
            this.pool.offer(new byte[unitSize]);
        }
    }

    @Override
    public void release(byte[] unit, boolean b) {
        // A buffer whose length differs from the current size, such as one from before a refill
        // with a new size, is not kept.
        if (b && unit.length == this.getBufferSize()) {
            if (this.poolMode == 0) {
                this.recycler.recycle(unit);
            } else {
                this.pool.offer(unit);
            }
        }

    }
}
