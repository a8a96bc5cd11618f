/*
 * Encodes an object either to a returned String or into a given Writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface Encoder {

  /** 对消息进行编码. */
  String encode(final Object object);

  /**
   * 对消息进行编码并写入 writer.
   */
  void writeTo(final Object object, final Writer writer) throws IOException;
}
