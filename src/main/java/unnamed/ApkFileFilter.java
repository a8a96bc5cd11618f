/*
 * Acts as a FilenameFilter for File.list or listFiles, judging each entry by its name alone; the
 * directory argument plays no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFileFilter implements FilenameFilter {
 public final String packageName;

 // Accepts files named "<packageName>-*.apk".
 @Override
 public final boolean accept(File file, String name) {

    // A null package name becomes the text "null" here instead of failing, so only names starting
    // with "null-" would match.
    return name.startsWith(String.valueOf(this.packageName).concat("-")) && name.endsWith(".apk");
 }

 public ApkFileFilter(String packageName) {
    this.packageName = packageName;
 }
}
