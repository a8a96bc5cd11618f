/*
 * Implements DataInput over a stream so that multi-byte numbers are read least significant byte
 * first, not in DataInputStream's big-endian order. Short, char, int and long reads fill the front
 * of one shared 8-byte buffer through readFully and assemble the value by shifting. Float and
 * double reinterpret the bits of those int and long reads. Booleans, bytes, lines, UTF strings,
 * skips and raw byte reads pass straight to the wrapped DataInputStream, so readUTF keeps its
 * big-endian length prefix. Because all numeric reads share the buffer, calls on one instance must
 * not overlap across threads.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianDataInput implements DataInput {

    public final byte[] buffer;

    public final InputStream input;
    public final DataInputStream dataInput;

    public LittleEndianDataInput(InputStream input) {
        this.input = input;
        this.dataInput = new DataInputStream(input);
        this.buffer = new byte[8];
    }

    @Override
    public final boolean readBoolean() throws IOException {
        return this.dataInput.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        return this.dataInput.readByte();
    }

    @Override
    public final char readChar() throws IOException {
        this.dataInput.readFully(this.buffer, 0, 2);
        // A stream ending before two bytes throws EOFException from readFully; bytes 0x41 0x00
        // give 0x0041, the char A.
        return (char) ((this.buffer[1] & 0xFF) << 8 | this.buffer[0] & 0xFF);
    }

    @Override
    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final int readInt() throws IOException {
        this.dataInput.readFully(this.buffer, 0, 4);
        // Only the top byte is left unmasked, so its sign lands in bit 31; bytes 01 00 00 80 give
        // 0x80000001, which is -2147483647.
        return (int) (
                (this.buffer[3] << 24) |
                        ((this.buffer[2] & 0xFF) << 16) |
                        ((this.buffer[1] & 0xFF) << 8) |
                        (this.buffer[0] & 0xFF)
        );
    }

    @Override
    public final String readLine() throws IOException {
        return this.dataInput.readLine();
    }

    @Override
    public final long readLong() throws IOException {
        this.dataInput.readFully(this.buffer, 0, 8);
        return (long) (
                ((long) this.buffer[7] << 56L) |
                        ((long) (this.buffer[6] & 0xFF) << 48L) |
                        ((long) (this.buffer[5] & 0xFF) << 40L) |
                        ((long) (this.buffer[4] & 0xFF) << 32L) |
                        ((long) (this.buffer[3] & 0xFF) << 24L) |
                        ((long) (this.buffer[2] & 0xFF) << 16L) |
                        ((long) (this.buffer[1] & 0xFF) << 8L) |
                        ((long) this.buffer[0] & 0xFF)
        );
    }

    @Override
    public final short readShort() throws IOException {
        this.dataInput.readFully(this.buffer, 0, 2);
        // The cast keeps the low 16 bits as signed, so bytes FF FF give -1 here but 65535 from
        // readUnsignedShort.
        return (short) ((this.buffer[1] & 0xFF) << 8 | this.buffer[0] & 0xFF);
    }

    @Override
    public final String readUTF() throws IOException {
        return this.dataInput.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return this.dataInput.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        this.dataInput.readFully(this.buffer, 0, 2);
        return ((this.buffer[1] & 0xFF) << 8) | (this.buffer[0] & 0xFF);
    }

    @Override
    public final void readFully(byte[] dst) throws IOException {
        this.dataInput.readFully(dst, 0, dst.length);
    }

    @Override
    public final void readFully(byte[] dst, int offset, int length) throws IOException {
        this.dataInput.readFully(dst, offset, length);
    }

    @Override
    public final int skipBytes(int n) throws IOException {
        return this.dataInput.skipBytes(n);
    }
}
