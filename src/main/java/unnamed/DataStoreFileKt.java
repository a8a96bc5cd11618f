/*
 * Builds the File where a named data store lives: a "datastore" folder inside the application's
 * private files directory, so "prefs.pb" maps to files/datastore/prefs.pb.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class DataStoreFileKt {
    @NotNull
    public static final File dataStoreFile(@NotNull Context context, @NotNull String fileName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
    }
}
