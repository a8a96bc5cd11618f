/*
 * Pairs a primary MatrixImage with a list of Point2D arrays. Both are set once in the constructor
 * and read through getters.
 */
package unnamed;

import java.util.List;

public final class ScanResult2 {
    public final MatrixImage primary;
    public final List<Point2D[]> groups;

    public ScanResult2(final MatrixImage primary, final List<Point2D[]> groups) {
        this.primary = primary;
        this.groups = groups;
    }

    public MatrixImage getPrimary() {
        return primary;
    }

    public List<Point2D[]> getGroups() {
        return groups;
    }
}
