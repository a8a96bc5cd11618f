/*
 * Immutable width and height pair with value equality and ordering by area. Its hash swaps the
 * width's 16-bit halves before XORing with the height.
 */
package unnamed;

public class GridSize implements Comparable<GridSize> {

    public final int width;
    public final int height;

    public GridSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof GridSize) {
            GridSize that = (GridSize) o;
            return this.width == that.width && this.height == that.height;
        }
        return false;
    }

    // Compares by area; does not guard against overflow
    @Override
    public int compareTo(GridSize other) {
        // 2x3 and 3x2 compare as 0 but are not equal, so sorted sets keep only one of them.
        return this.width * this.height - other.width * other.height;
    }

    public GridSize transpose() {
        return new GridSize(this.height, this.width);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // For 2x3, width 2 rotated by 16 bits is 131072, and XOR 3 gives 131075. 3x2 gives 196610,
        // so transposed sizes hash differently.
        return this.height ^ (this.width << 16 | this.width >>> 16);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
