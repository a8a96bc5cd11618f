/*
 * Abstract UTF-8 coder. Subclasses encode chars into a byte array, check bytes through
 * processBytes, and decode bytes, where decoding may throw zzhc.
 */
package unnamed;

import com.google.android.gms.internal.vision.zzhc;

public abstract class Utf8Processor {

    public abstract int encodeStringBytes(CharSequence sequence, byte[] bytes, int offset, int length);

    public abstract int processBytes(int code, byte[] data, int index, int length);

    // Starts from state 0 and expects to end in state 0.
    public final boolean isValidBytes(byte[] data, int index, int length) {
        return processBytes(0, data, index, length) == 0;
    }

    public abstract String decodeBytes(byte[] data, int index, int length) throws zzhc;

}
