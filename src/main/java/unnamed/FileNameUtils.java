/*
 * Returns a file's name without its last dot-separated extension.
 */
package unnamed;

import java.io.File;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public class FileNameUtils extends FilePathUtils {
    @NotNull
    public static final String stripExtension(@NotNull File $this$stripExtension) {

        final String EXTENSION_SEPARATOR = ".";

        String name = $this$stripExtension.getName();
        // With no dot, the whole name is returned, and "a.tar.gz" gives "a.tar".
        return StringsKt.substringBeforeLast(name, EXTENSION_SEPARATOR.charAt(0), name);
    }
}
