/*
 * Deprecated contract for objects that write themselves to an OutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

@Deprecated
public interface StreamWritable {

    void writeTo(OutputStream out) throws IOException;
}
