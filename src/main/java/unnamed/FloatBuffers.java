/*
 * Builds direct float buffers in native byte order, four bytes per float. One builder returns an
 * empty buffer ready for writing; the others fill a buffer from a float array and flip it for
 * reading.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("SpellCheckingInspection")
public final class FloatBuffers {

    /**
     * Allocate direct buffer by capacity size.
     *
     * @param n int size
     * @return allocated buffer
     */
    @NotNull
    public static final FloatBuffer allocateFloatBuffer(int n) {
        // Position is 0 and limit equals capacity, so n floats can be written; a negative n makes
        // allocateDirect throw IllegalArgumentException.
        FloatBuffer buffer = ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) buffer).limit(buffer.capacity());
        Intrinsics.checkNotNullExpressionValue(buffer, "ByteBuffer\n            .…capacity())\n            }");
        return buffer;
    }

    /**
     * Creates a direct float buffer holding the given values.
     *
     * @return Float buffer.
     */
    @NotNull
    public static final FloatBuffer floatBufferOf(@NotNull float... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The varargs array is copied first, then toFloatBuffer copies its values into the buffer.
        return toFloatBuffer(Arrays.copyOf(elements, elements.length));
    }

    @NotNull
    public static final FloatBuffer toFloatBuffer(@NotNull float[] $this$toBuffer) {
        Intrinsics.checkNotNullParameter($this$toBuffer, "$this$toBuffer");
        FloatBuffer buffer = ByteBuffer.allocateDirect($this$toBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put($this$toBuffer);
        ((Buffer) buffer).flip();
        Intrinsics.checkNotNullExpressionValue(buffer, "buffer");
        return buffer;
    }
}
