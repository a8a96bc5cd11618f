/*
 * Supplies a named input stream together with a response builder.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource {
    String getFileName();

    InputStream openStream();

    ResponseProto.Response.ResponseProtoBuilder getResponse();
}
