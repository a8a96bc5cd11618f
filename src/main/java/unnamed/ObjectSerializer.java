/*
 * Shares one BinaryEncoder built from GeneratedEncoderConfig.CONFIG, and serialize encodes any
 * object to bytes with it.
 */
package unnamed;

public abstract class ObjectSerializer {
    public static final BinaryEncoder encoder = BinaryEncoder.builder().configureWith(GeneratedEncoderConfig.CONFIG).build();

    public static byte[] serialize(Object obj) {
        return encoder.encode(obj);
    }

    public abstract EventPayload createEncoder();
}
