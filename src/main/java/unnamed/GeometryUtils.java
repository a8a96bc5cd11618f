package unnamed;

public final class GeometryUtils {

    /**
     * Euclidean distance between two points.
     *
     * @return distance
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        // Example: from (0,0) to (3,4) the distance is 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distanceInt(int x1, int y1, int x2, int y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * @param value The real to round.
     * @return The nearest integer to the real. Ties are broken away from 0.
     */
    public static int round(float value) {
        // The cast truncates toward zero, so 2.5 gives 3 and -2.5 gives -3.
        return (int) (value < 0 ? value - 0.5f : value + 0.5f);
    }

    public static int sum(int[] array) {
        // An empty array sums to 0, and int overflow wraps around.
        int count = 0;
        for (int value : array) {
            count += value;
        }
        return count;
    }
}
