/*
 * Describes a cache location as a directory paired with a string key, both supplied by subclasses.
 */
package unnamed;

import java.io.File;

public abstract class CacheLocation {
    public abstract File getDirectory();

    public abstract String getKey();
}
