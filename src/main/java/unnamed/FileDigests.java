/*
 * Computes a single "SHA256" digest over the contents of every file in the list, fed in list
 * order, and returns it Base64-encoded.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class FileDigests {
    public static String digestFiles(List files)
            throws NoSuchAlgorithmException, IOException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        // The raw List is cast without a check, so a non-File element throws ClassCastException.
        // Try-with-resources closes each stream before the next file is opened.
        for (File file : (List<File>) files) {
            try (InputStream stream = new FileInputStream(file)) {
                int length;
                do {
                    length = stream.read(buffer);
                    // A zero-length read adds nothing, and the loop only ends when read returns -1
                    // at end of stream.
                    if (length > 0) {
                        messageDigest.update(buffer, 0, length);
                    }
                } while (length != -1);
            }
        }
        // 11 = URL_SAFE | NO_WRAP | NO_PADDING
        return Base64.encodeToString(messageDigest.digest(), 11);
    }
}
