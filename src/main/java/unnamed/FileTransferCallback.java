/*
 * Single callback taking an object and two files, returning a boolean.
 */
package unnamed;

import java.io.File;

public interface FileTransferCallback {
    boolean transfer(Object obj, File file, File file2);
}
