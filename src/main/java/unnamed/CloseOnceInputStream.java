package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} wrapper that allows {@link #close()} to be called multiple times.
 */
public final class CloseOnceInputStream extends FilterInputStream {
  public boolean closed = false;

  public CloseOnceInputStream(InputStream in) {
    super(in);
  }

  @Override
  public void close() throws IOException {
    // A null inner stream makes close do nothing and leaves closed false.
    if (!closed && in != null) {
      try {
        StreamCloseHooks.onClose(this);
        in.close();
      } finally {
        closed = true;
      }
    }
  }
}
