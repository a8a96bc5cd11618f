/*
 * Reads a FlatBuffers-style table from a ByteBuffer. init records the table position and finds its
 * vtable by subtracting the int stored there. For example, init(100, buf) where getInt(100) is 12
 * gives vtableStart 88. The other methods resolve field and vector offsets relative to pos.
 */
package unnamed;

import java.nio.ByteBuffer;
import androidx.emoji2.text.flatbuffer.Utf8;

public class BufferTable {
  public int pos;
  public Utf8 helper;
  public ByteBuffer buffer;
  public int vtableStart;
  public int vtableLength;

  public BufferTable() {
    this.helper = Utf8.getDefault();
  }

  public void init(int i, ByteBuffer byteBuffer) {
    this.buffer = byteBuffer;
    if (byteBuffer != null) {
      this.pos = i;
      i = i - byteBuffer.getInt(i);
      this.vtableStart = i;
      this.vtableLength = this.buffer.getShort(i);
    } else {
      this.pos = 0;
      this.vtableStart = 0;
      this.vtableLength = 0;
    }
  }

  public int getVectorDataStart(int n) {
    int n2 = this.pos + n;
    return n2 + this.buffer.getInt(n2) + 4;
  }

  public int getVectorLength(int n) {
    n = this.pos + n;
    ByteBuffer byteBuffer = this.buffer;
    return byteBuffer.getInt(n + byteBuffer.getInt(n));
  }

  public int indirect(int n) {
    return n + this.buffer.getInt(n);
  }

  public int getVtableField(int n) {
    // An offset at or past vtableLength returns 0 instead of reading outside the vtable.
    return n < this.vtableLength ? this.buffer.getShort(this.vtableStart + n) : 0;
  }
}
