package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Turns a picked or cropped file's Uri (content:// or file://) into a path on the device, the way
 * the attach and capture screens hand files on (through FilePathResolver).
 */
public class FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        return uri == null ? null : FilePathResolver.getInstance(context).getFilePath(uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
