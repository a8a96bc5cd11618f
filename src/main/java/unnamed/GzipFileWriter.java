/*
 * Writes gzip-compressed copies of a list of stream sources into one directory, with one file per
 * source named by its getFileName. A source whose stream opens as null is skipped. An IOException
 * on one source drops that source and moves on to the next. The input stream is closed after each
 * source whether or not the write succeeded.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class GzipFileWriter {
    public static void writeGzipFiles(File resolvedDirectory, List<StreamSource> sources) {
        for (StreamSource streamSource : sources) {
            InputStream inputStream = null;
            try {
                inputStream = streamSource.openStream();
                if (inputStream != null) {
                    writeGzip(inputStream, new File(resolvedDirectory, streamSource.getFileName()));
                }
            } catch (IOException unused) {
                // a source that cannot be written is skipped
            } finally {
                CommonUtils.closeQuietly(inputStream);
            }
        }
    }

    public static void writeGzip(InputStream inputStream, File file) throws IOException {
        if (inputStream == null) {
            return;
        }
        // The data is copied through an 8 KiB buffer.
        byte[] buffer = new byte[8192];
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                // With a non-empty buffer, InputStream.read returns -1 at end of stream and at
                // least 1 otherwise, so this check ends the copy at end of stream.
                if (read <= 0) {
                    break;
                }
                gzipOutputStream.write(buffer, 0, read);
            }
            // finish writes the gzip trailer. If an IOException occurs mid-copy, the partial file
            // is left on disk and the exception propagates to the caller.
            gzipOutputStream.finish();
        } finally {
            // Errors raised while closing are swallowed, so they never replace an exception thrown
            // by the copy.
            CommonUtils.closeQuietly(gzipOutputStream);
        }
    }
}
