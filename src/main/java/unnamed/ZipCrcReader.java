package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes a CRC32 over a zip file's central directory.
 *
 */
public final class ZipCrcReader {

    /**
     * Computes the CRC of the central directory.
     *
     * @param raf The zip file.
     * @param eocd Offset and size of the zip file's central directory.
     * @return The central directory's CRC.
     */
    public static long computeCrc(RandomAccessFile raf, EocdRecord eocd) throws IOException {
        CRC32 crc = new CRC32();
        // left counts the bytes of the central directory still to hash.
        long left = eocd.size;

        raf.seek(eocd.offset);
        int read;
        int readSize;
        byte[] buffer = new byte[1024 * 16];

        // Read the central directory.
        readSize = (int) Math.min(buffer.length, left);
        // readSize never exceeds left, so the EOCD record after the directory is not hashed. An
        // early end of file returns the CRC of the bytes read so far without error.
        while ((read = raf.read(buffer, 0, readSize)) != -1) {
            crc.update(buffer, 0, read);
            left -= read;
            // A size of 0 gives readSize 0, a read of 0 bytes, then a break, so the CRC of no
            // bytes is 0.
            if (left == 0) {
                break;
            }

            readSize = (int) Math.min(buffer.length, left);
        }

        return crc.getValue();
    }

    /**
     * Offset and size of a zip file's central directory.
     */
    public static class EocdRecord {
        public long offset, size;
    }

    /**
     * Finds the zip's "End of Central Directory" record and returns the
     * central directory's size and offset read from it.
     */
    public static EocdRecord findEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ZipException {
        EocdRecord eocd = new EocdRecord();

        // 22 is the fixed part of the record: 4+2+2+2+2+4+4+2 bytes with an empty comment.
        long pos = raf.length() - 22; // the last possible start of the end of central directory
        if (pos < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // 3.4 The ECD is as follows:

        // end of central dir signature    4 bytes  (0x06054b50)
        // number of this disk             2 bytes
        // number of the disk with the
        // start of the central directory  2 bytes
        // total number of entries in the
        // central directory on this disk  2 bytes
        // total number of entries in
        // the central directory           2 bytes
        // size of the central directory   4 bytes
        // offset of start of central
        // directory with respect to
        // the starting disk number        4 bytes
        // .ZIP file comment length        2 bytes
        // .ZIP file comment       (variable size)

        long expected = Integer.reverseBytes(0x06054b50);
        // The comment length is 2 bytes, so the record starts at most 65535 bytes before pos. The
        // search never goes past offset 0.
        long max = Math.max(0, pos - 65536);

        do {
            raf.seek(pos);
            // readInt is big-endian and the signature is stored little-endian, hence the
            // byte-reversed constant.
            if (raf.readInt() == expected) {
                break;
            }
            pos--;
        } while (pos >= max);

        // Without a match the loop exits with pos equal to max - 1.
        if (pos < max) {
            throw new ZipException("End Of Central Directory signature not found");
        }

        // Skip the disk numbers and entry counts
        raf.skipBytes(2); // number of this disk
        raf.skipBytes(2); // number of the disk with the start of the central directory
        raf.skipBytes(2); // total number of entries in the central directory on this disk
        raf.skipBytes(2); // total number of entries in the central directory

        // The fields are unsigned little-endian 32-bit values. Masking keeps values of 2^31 and
        // above positive.
        eocd.size = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        eocd.offset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;

        return eocd;
    }

    public static long computeZipCrc(File file) throws IOException {
        // The file is closed in finally, including when the signature is not found.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            EocdRecord eocd = findEndOfCentralDirectory(raf);
            return computeCrc(raf, eocd);
        } finally {
            raf.close();
        }
    }
}
