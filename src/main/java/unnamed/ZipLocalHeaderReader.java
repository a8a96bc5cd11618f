/*
 * Collects a ZIP local file header from input that arrives in chunks, then hands the header bytes
 * out as a ZipEntryHeader. readLocalHeader copies bytes into its own buffer until the fixed
 * 30-byte header is present, parses it once to learn where the file data starts, then keeps
 * copying up to that point. buildEntry reports what has been gathered and resets for the next
 * entry once the header is complete.
 */
package unnamed;

import java.util.Arrays;

public final class ZipLocalHeaderReader {
    /**
     * Grows by doubling when a header is longer than it.
     */
    public byte[] buffer = new byte[4096];
    public int filled;
    public int dataOffset;
    public String name;
    public long signature;
    public long compressedSize;
    public int compressionMethod;
    public int nameLength;
    /**
     * Set when the first four bytes aren't the local header signature; then only the fixed 30
     * bytes are collected and no name is read.
     */
    public boolean hasInvalidHeader;

    public ZipLocalHeaderReader() {
        this.reset();
    }

    public final int getDataOffset() {
        return this.dataOffset;
    }

    public final ZipEntryHeader buildEntry() {
        ZipEntryHeader entry;
        // An incomplete header yields a partial entry flagged true with the bytes so far and keeps
        // state for more input; a complete one copies exactly the header and resets.
        if (this.filled < this.dataOffset) {
            entry = new ZipEntryHeaderImpl(this.name, this.compressedSize, this.compressionMethod, true, this.hasInvalidHeader, Arrays.copyOf(this.buffer, this.filled));
        } else {
            entry = new ZipEntryHeaderImpl(this.name, this.compressedSize, this.compressionMethod, false, this.hasInvalidHeader, Arrays.copyOf(this.buffer, this.dataOffset));
            this.reset();
        }

        return entry;
    }

    public final int readLocalHeader(byte[] buffer, int offset, int length) {
        // -1 means the whole chunk was consumed and more input is needed; otherwise it is the
        // count of bytes taken. E.g. a first 20-byte chunk returns -1; a following 100-byte chunk
        // with a 10-byte name and no extra field takes 10, then 10 more, and returns 20.
        int headerRead = this.fillBuffer(30, buffer, offset, length);
        if (headerRead == -1) {
            return -1;
        } else {
            int value;
            // -1 marks a header not parsed yet, so its fields are read once per entry.
            if (this.signature == -1L) {
                this.signature = LittleEndian.readUInt32(this.buffer, 0);
                // local file header signature "PK\3\4"
                if (this.signature == 67324752L) {
                    this.hasInvalidHeader = false;
                    this.compressedSize = LittleEndian.readUInt32(this.buffer, 18);
                    this.compressionMethod = LittleEndian.readUInt16(this.buffer, 8);
                    this.nameLength = LittleEndian.readUInt16(this.buffer, 26);
                    value = LittleEndian.readUInt16(this.buffer, 28);
                    // Offsets 8, 18, 26 and 28 hold method, compressed size, name length and extra
                    // length; e.g. a 10-byte name and 4-byte extra put data at 44.
                    this.dataOffset = 30 + this.nameLength + value;
                    value = this.buffer.length;
                    if (value < this.dataOffset) {
                        do {
                            // E.g. a data offset of 5000 doubles the 4096-byte buffer to 8192.
                            value += value;
                        } while (value < this.dataOffset);

                        this.buffer = Arrays.copyOf(this.buffer, value);
                    }
                } else {
                    this.hasInvalidHeader = true;
                }
            }

            int restRead = this.fillBuffer(this.dataOffset, buffer, offset + headerRead, length - headerRead);
            if (restRead == -1) {
                return -1;
            } else {
                value = headerRead + restRead;
                if (!this.hasInvalidHeader && this.name == null) {
                    // Decoded with the platform default charset.
                    this.name = new String(this.buffer, 30, this.nameLength);
                }

                return value;
            }
        }
    }

    /**
     * Copies at most target minus filled bytes. Returns -1 if the buffer still falls short of
     * target, otherwise the bytes copied, which is 0 when already full.
     */
    public final int fillBuffer(int target, byte[] buffer, int offset, int length) {
        int copied;
        int newFilled;

        if (this.filled < target) {
            copied = Math.min(length, target - this.filled);
            System.arraycopy(buffer, offset, this.buffer, this.filled, copied);
            newFilled = this.filled + copied;
            this.filled = newFilled;
            return newFilled < target ? -1 : copied;
        } else {
            copied = 0;
        }

        return copied;
    }

    public final void reset() {
        this.filled = 0;
        this.dataOffset = 30;
        this.signature = -1L;
        this.hasInvalidHeader = false;
        this.compressedSize = -1L;
        this.compressionMethod = -1;
        this.nameLength = -1;
        this.name = null;
    }
}
