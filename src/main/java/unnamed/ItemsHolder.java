package unnamed;

/**
 * Pairs an image with its points. The array is kept and returned without copying.
 */
public class ItemsHolder {
    public final MatrixImage info;

    public final Point2D[] items;

    public ItemsHolder(MatrixImage info, Point2D[] items) {
        this.info = info;
        this.items = items;
    }

    public final MatrixImage getInfo() {
        return info;
    }

    public final Point2D[] getItems() {
        return items;
    }
}
