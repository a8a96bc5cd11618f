/*
 * Joins the elements of a sequence into one string, placing a single separator character between
 * them, by delegating to a Joiner.
 */
package unnamed;

public final class CharSplitter {
    public final Joiner splitter;

    public CharSplitter(Joiner stringSplitter) {
        this.splitter = stringSplitter;
    }

    /**
     * Wraps a Joiner built for the given separator character.
     */
    public static CharSplitter ofChar(char by) {
        return new CharSplitter(Joiner.onChar((char)by));
    }

    /**
     * Each element's text is joined with the separator, for example "a", "b" and ',' would give
     * "a,b" through joinIterable.
     */
    public final String split(Iterable<?> sequence) {
        return this.splitter.joinIterable(sequence);
    }
}
