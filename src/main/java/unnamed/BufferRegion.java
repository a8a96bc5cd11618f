/*
 * Immutable holder for a primary buffer, an offset, a length, a capacity and a secondary buffer;
 * the constructor stores them in final fields, and the static getters read them back from a given
 * instance. Nothing checks how offset, length and capacity relate to each other or to the buffers.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferRegion {

    public final ByteBuffer mBuffer;
    public final long mOffset;
    public final long mLength;
    public final long mCapacity;
    public final ByteBuffer mSecondaryBuffer;


    public BufferRegion(
            ByteBuffer buffer,
            long offset,
            long length,
            long capacity,
            ByteBuffer secondaryBuffer,
            BufferRegionFactory factory) {
        mBuffer = buffer;
        mOffset = offset;
        mLength = length;
        mCapacity = capacity;
        mSecondaryBuffer = secondaryBuffer;
    }

    /**
     * Each static getter dereferences its argument, so passing null throws NullPointerException.
     */
    public static long getOffset(BufferRegion bufferRegion) {
        return bufferRegion.mOffset;
    }

    public static long getLength(BufferRegion bufferRegion) {
        return bufferRegion.mLength;
    }

    public static long getCapacity(BufferRegion bufferRegion) {
        return bufferRegion.mCapacity;
    }

    public static ByteBuffer getSecondaryBuffer(BufferRegion bufferRegion) {
        return bufferRegion.mSecondaryBuffer;
    }

    public static ByteBuffer getBuffer(BufferRegion bufferRegion) {
        return bufferRegion.mBuffer;
    }
}
