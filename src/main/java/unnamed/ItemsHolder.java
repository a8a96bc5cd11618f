/*
 * Pairs a zxing BitMatrix with an array of ResultPoints behind plain getters; the array is stored
 * and returned as given.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

public class ItemsHolder {
    public final BitMatrix info;

    public final ResultPoint[] items;

    public ItemsHolder(BitMatrix info, ResultPoint[] items) {
        this.info = info;
        this.items = items;
    }

    public final BitMatrix getInfo() {
        return info;
    }

    public final ResultPoint[] getItems() {
        return items;
    }
}
