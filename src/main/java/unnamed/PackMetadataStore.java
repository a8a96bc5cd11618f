/*
 * Reads and writes a properties file holding one key, moduleVersionTag, for an asset pack. The
 * file comes from assetPackManager.w called with the pack name, a version and a third long value.
 * Reads use the version from versionProvider and the value of q for the pack; writes use the
 * caller's version and timestamp.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class PackMetadataStore {

    public static final Logger4 LOGGER = new Logger4("PackMetadataManager");

    public final com.google.android.play.core.assetpacks.b assetPackManager;

    public final AppVersionProvider versionProvider;

    public PackMetadataStore(com.google.android.play.core.assetpacks.b assetPackManager,
                      AppVersionProvider versionProvider) {
        this.assetPackManager = assetPackManager;
        this.versionProvider = versionProvider;
    }

    /**
     * Returns "" when f rejects the pack or reading fails. Otherwise it returns the stored tag,
     * falling back to the version as text when there is no file or no key. For example, with
     * version 42 and no file it returns "42".
     */
    public final String getVersionTag(String packName) {
        if (!assetPackManager.f(packName)) {
            return "";
        }

        int packVersion = versionProvider.getAppVersion();
        File metadataFile = assetPackManager.w(packName, packVersion, assetPackManager.q(packName));
        String result = String.valueOf(packVersion);
        try {
            if (metadataFile.exists()) {
                Properties metadata = new Properties();
                try (InputStream stream = new FileInputStream(metadataFile)) {
                    metadata.load(stream);
                }
                result = metadata.getProperty("moduleVersionTag");
                if (result == null) {
                    result = String.valueOf(packVersion);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to read pack version tag for pack %s", packName);
            return "";
        }
        return result;
    }

    /**
     * A null or empty tag is treated the same way. For example, a version of 7 with tag "" stores
     * moduleVersionTag=7.
     */
    public final void writeVersionTag(
            String packName,
            int packVersion,
            long packTimestamp,
            String versionTag)
            throws IOException {
        if (versionTag == null || versionTag.isEmpty()) {
            // If no version tag is provided, default to pack version.
            versionTag = String.valueOf(packVersion);
        }

        Properties metadata = new Properties();
        metadata.put("moduleVersionTag", versionTag);
        File metadataFile = assetPackManager.w(packName, packVersion, packTimestamp);
        // Creates any missing parent directories before the file, so the first write for a pack
        // does not fail on an absent folder.
        metadataFile.getParentFile().mkdirs();
        metadataFile.createNewFile();
        try (OutputStream stream = new FileOutputStream(metadataFile)) {
            // Writes the properties with a null comment, replacing whatever the file held before.
            metadata.store(stream, null);
        }
    }
}
