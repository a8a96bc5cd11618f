/*
 * Encodes objects through one shared BinaryEncoder built with EncoderConfig.CONFIG. Subclasses
 * supply a PayloadEncoder through getEncoder.
 */
package unnamed;

public abstract class Serializer {
  public static final BinaryEncoder DEFAULT_CODEC = BinaryEncoder.builder()
      .configureWith(EncoderConfig.CONFIG)
      .build();

  public static byte[] encode(Object object) {
    return DEFAULT_CODEC.encode(object);
  }

  public abstract PayloadEncoder getEncoder();
}
