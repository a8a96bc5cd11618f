/*
 * Declares abstract operations over an unknown-fields container T and its builder B. These cover
 * adding varint and length-delimited values by field number, attaching a builder or container to a
 * message, reading it back and merging two containers. They also cover sizing and writing a
 * container through a ProtoWriter, with separate size and write methods for message-set encoding.
 */
package unnamed;

import com.google.android.gms.internal.vision.zzfh;

import java.io.IOException;

public abstract class UnknownFieldSchema<T, B> {
  public abstract void addVarint(B builder, int number, long value);

  public abstract void addLengthDelimited(B builder, int number, zzfh value);

  public abstract B newBuilder();

  public abstract void setBuilderToMessage(Object message, B builder);

  public abstract void setToMessage(Object message, T fields);

  public abstract T getFromMessage(Object message);

  public abstract void makeImmutable(Object message);

  public abstract int getSerializedSize(T unknowns);

  public abstract int getSerializedSizeAsMessageSet(T unknowns);

  public abstract T mergeFrom(T source, T other);

  public abstract void writeTo(T unknowns, ProtoWriter writer) throws IOException;

  public abstract void writeForMessageSet(T unknowns, ProtoWriter writer) throws IOException;
}
