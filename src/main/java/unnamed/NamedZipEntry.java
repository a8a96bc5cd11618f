package unnamed;

import java.util.zip.ZipEntry;

/** A {@link ZipEntry} paired with a name. */
public final class NamedZipEntry {
	public final ZipEntry entry;
	public final String name;

	/**
	 * Neither argument is checked for null.
	 */
	public NamedZipEntry(ZipEntry entry, String name) {
		this.entry = entry;
		this.name = name;
	}
}
