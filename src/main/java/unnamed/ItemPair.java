/*
 * Mutable pair of an ApiKey and a ContentHolder, read through the two getters.
 */
package unnamed;

public final class ItemPair {

    public ApiKey first;

    public ContentHolder second;

    public final ApiKey getFirst() {
        return first;
    }

    public final ContentHolder getSecond() {
        return second;
    }
}
