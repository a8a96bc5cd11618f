/*
 * Corrects errors in the bytes read from a MatrixImage through rsDecoder and passes the corrected
 * data bytes to DataDecoder. The first 20 bytes form one block of 10 data and 10 check bytes. The
 * low four bits of byte 0 then pick the layout of the remaining bytes, which are corrected as two
 * interleaved halves. Only data bytes are copied into the result, so check bytes never reach
 * DataDecoder.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class AztecDecoder {

    public final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GaloisFieldConstants.CODEWORD_FIELD);

    // mode 0 corrects every codeword, mode 1 the even-indexed and mode 2 the odd-indexed ones
    public final void correctBlocks(byte[] ba, int offset, int dataSize, int eccSize, int mode) throws ChecksumException {
        int odd = 1;
        if (mode != 0)
            odd = 2;
        // With mode 1 or 2 every other byte is taken, so for 84 data and 40 check bytes each half
        // holds 62 values and carries 20 check values.
        int[] block = new int[(dataSize + eccSize) / odd];
        for (int i=0; i<dataSize + eccSize; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                block[i / odd] = ba[i + offset] & 0xFF;
            }
        }
        try {
            rsDecoder.decode(block, eccSize / odd);
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only the first dataSize positions are written back; check bytes in ba stay as read.
        for (int i=0; i<dataSize; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                ba[i + offset] = (byte)block[i / odd];
            }
        }
    }

    public DecodedResult decode(MatrixImage mi, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        byte[] param = new MatrixBitReader(mi).readBytes();
        correctBlocks(param, 0, 10, 10, 0);
        byte[] dataBytes;
        // Formats 2 to 4 give 10 + 84 = 94 data bytes and format 5 gives 10 + 68 = 78; any other
        // value throws FormatException.
        int format = (param[0] & 0xF);
        if (format == 2 || format == 3 || format == 4) {
            correctBlocks(param, 20, 84, 40, 1);
            correctBlocks(param, 20, 84, 40, 2);
            dataBytes = new byte[94];
        } else {
            if (format == 5) {
                correctBlocks(param, 20, 68, 56, 1);
                correctBlocks(param, 20, 68, 56, 2);
                dataBytes = new byte[78];
            } else {
                throw FormatException.getFormatInstance();
            }
        }
        System.arraycopy(param, 0, dataBytes, 0, 10);
        System.arraycopy(param, 20, dataBytes, 10, dataBytes.length - 10);
        return DataDecoder.decode(dataBytes, format);
    }
}
