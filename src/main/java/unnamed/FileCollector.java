/*
 * Records every visited file in the shared ScanState list, and clears the completed flag whenever
 * a visited file reports no change.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileCollector implements FileVisitor {
    public final ScanState state;

    @Override
    public final void onFileVisited(NamedZipEntry namedZipEntry, File toFile, boolean changed) throws IOException {
        // The file is added before the flag check, so unchanged files are listed too.
        state.files.add(toFile);
        if (changed) {
            return;
        }
        state.completed.set(false);
    }

    public FileCollector(ScanState state) {
        this.state = state;
    }
}
