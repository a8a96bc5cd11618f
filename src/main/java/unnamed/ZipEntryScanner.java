/*
 * Single-method interface taking an open ZipFile and a raw Set, which may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

public interface ZipEntryScanner {
   void readEntries(ZipFile zipFile, Set entries) throws IOException;
}
