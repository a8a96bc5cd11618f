/*
 * Cloneable contract for merging LazyProtoValue input and producing LazyProtoValue results.
 */
package unnamed;

public interface ProtoMessage extends ProtoMessageOrBuilder, Cloneable {

    ProtoMessage mergeFrom(LazyProtoValue other);

    LazyProtoValue buildPartial();

    LazyProtoValue getDefaultInstanceForType();

}
