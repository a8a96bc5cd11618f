/*
 * Keeps a per-key map of computed averages, with all three methods synchronized on the tracker so
 * reads, writes and resets of the map don't interleave.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AverageTracker {
    public final Map averages = new HashMap();

    /**
     * Stores and returns (total + 1.0) divided by count from the pair; e.g. total 9 and count 5
     * give 2.0.
     */
    public final synchronized double recordValue(String key, CodeLabelPair value) {
        double average;
        int size = ((CodeLabelPairImpl) value).count;
        double sum = ((CodeLabelPairImpl) value).total + 1.0;
        averages.put(key, average = sum / size);
        return average;
    }

    public final synchronized double getAverage(String str) {
        Double d = (Double) averages.get(str);
        // Keys never recorded read as 0.0.
        return d == null ? 0.0d : d;
    }

    public final synchronized void resetAverage(String str) {
        Double zero = 0.0;
        averages.put(str, zero);
    }
}
