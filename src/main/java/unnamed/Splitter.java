/*
 * Breaks a character sequence into string pieces at separators found by a pluggable
 * SeparatorStrategy. onCharMatcher and onSeparator each supply a strategy, and onChar reaches one
 * through onCharMatcher. Each strategy returns an anonymous SplittingIterator that implements
 * separatorStart and separatorEnd. The shared computeNext walks the sequence with those two
 * methods, trims each piece with the splitter's trimmer, can drop empty pieces, and puts the rest
 * of the sequence into the last piece once the limit is reached. split returns a lazy Iterable and
 * splitToList a filled list; both reach the strategy through splitIterator.
 */
package unnamed;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.collect.AbstractIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Splits character sequences into pieces at each occurrence of a separator.
 */
public final class Splitter {

    /**
     * Builds a fresh piece iterator for one sequence, reading the splitter's trim, empty-piece and
     * limit settings.
     */
    public interface SeparatorStrategy {
        Iterator<String> split(Splitter splitter, CharSequence toSplit);
    }

    /**
     * Iterator over the pieces of a sequence; subclasses locate the separators.
     */
    public static abstract class SplittingIterator extends AbstractIterator<String> {

        public final boolean omitEmptyStrings;
        public int remainingLimit;
        public final CharMatcher trimmer;
        public final CharSequence toSplit;
        /**
         * Index where the next separator search begins; -1 means the sequence is exhausted and the
         * next call ends iteration.
         */
        public int offset;

        /**
         * The settings are copied when the iterator is created, so each iterator counts its own
         * remainingLimit and one Splitter can serve many iterations.
         */
        public SplittingIterator(Splitter splitter, CharSequence toSplit) {
            this.offset = 0;
            this.trimmer = getTrimmer(splitter);
            this.omitEmptyStrings = isOmitEmptyStrings(splitter);
            this.remainingLimit = getLimit(splitter);
            this.toSplit = toSplit;
        }

        /**
         * Returns the index of the first separator at or after iStart, or -1 when there is none.
         */
        public abstract int separatorStart(int iStart);

        /**
         * Returns the index just past the separator that begins at the given position.
         */
        public abstract int separatorEnd(int iSeparatorPosition);

        @Override
        @CheckForNull
        public String computeNext() {
            int start = this.offset;
            int end;
            while (true) {
                int position = this.offset;
                if (position == -1) {
                    return endOfData();
                }
                // With no further separator, the piece runs to the end of the sequence, and offset
                // -1 makes the following call finish.
                end = separatorStart(position);
                if (end == -1) {
                    end = toSplit.length();
                    this.offset = -1;
                } else {
                    this.offset = separatorEnd(end);
                }
                int next = this.offset;
                if (next == start) {
                    // empty match: step past it so the search advances
                    next++;
                    this.offset = next;
                    if (next > toSplit.length()) {
                        this.offset = -1;
                    }
                    continue;
                }
                // Trimming moves start forward and end back inside the same piece, so a piece made
                // only of trimmed characters becomes empty.
                while (start < end && trimmer.matches(toSplit.charAt(start))) {
                    start++;
                }
                while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
                    end--;
                }
                if (!omitEmptyStrings || start != end) {
                    break;
                }
                // An empty piece is skipped when omitEmptyStrings is set, and the search restarts
                // after its separator. Example: ",a" split on ',' gives "" and "a", or only "a"
                // with omission.
                start = this.offset;
            }
            // Example with limit 2 on "a,b,c" split on ',': the first call returns "a" and lowers
            // remainingLimit to 1. The second call finds the piece "b" at 2..3, then widens end to
            // 5 and returns "b,c".
            int limit = this.remainingLimit;
            if (limit == 1) {
                // last allowed piece takes the rest of the sequence
                end = toSplit.length();
                this.offset = -1;
                // Only the end is trimmed here, because the start was already trimmed above.
                while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
                    end--;
                }
            } else {
                this.remainingLimit = limit - 1;
            }
            return toSplit.subSequence(start, end).toString();
        }
    }

    public static Splitter onCharMatcher(final CharMatcher matcher) {
        Preconditions.checkNotNull(matcher);
        return new Splitter(new SeparatorStrategy() {
            @Override
            public SplittingIterator split(final Splitter splitter, CharSequence sequence) {
                return new SplittingIterator(splitter, sequence) {
                    @Override
                    public int separatorStart(int start) {
                        CharMatcher separatorMatcher = matcher;
                        CharSequence text = this.toSplit;
                        // indexIn returns -1 when nothing matches, which is the value computeNext
                        // treats as no separator.
                        return separatorMatcher.indexIn(text, start);
                    }

                    @Override
                    public int separatorEnd(int separatorPosition) {
                        // Every separator matched by the CharMatcher is exactly one character
                        // long.
                        return separatorPosition + 1;
                    }
                };
            }
        });
    }

    public static Splitter onChar(char separator) {
        return onCharMatcher(CharMatcher.is(separator));
    }

    public static Splitter onSeparator(final String separator) {
        // An empty separator is rejected with an IllegalArgumentException.
        Preconditions.checkArgument(separator.length() != 0, "The separator may not be the empty string.");
        // A one-character string is split with the cheaper CharMatcher search.
        if (separator.length() == 1) {
            return onChar(separator.charAt(0));
        }
        return new Splitter(new SeparatorStrategy() {
            @Override
            public SplittingIterator split(final Splitter splitter, CharSequence toSplit) {
                return new SplittingIterator(splitter, toSplit) {
                    @Override
                    public int separatorStart(int start) {
                        int separatorLength = separator.length();
                        positions:
                        for (int p = start; p <= this.toSplit.length() - separatorLength; p++) {
                            for (int i = 0; i < separatorLength; i++) {
                                if (this.toSplit.charAt(i+p) != separator.charAt(i)) {
                                    continue positions;
                                }
                            }
                            return p;
                        }
                        return -1;
                    }

                    @Override
                    public int separatorEnd(int separatorPosition) {
                        return separatorPosition + separator.length();
                    }
                };
            }
        });
    }

    /**
     * The null check runs at once, but splitting is lazy: each iterator() call starts a fresh pass
     * over the sequence.
     */
    public Iterable<String> split(final CharSequence sequence) {
        Preconditions.checkNotNull(sequence);
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                return iteratorFor(Splitter.this, sequence);
            }

            @Override
            public String toString() {
                // Renders the pieces in brackets, joined by ", ", for example "[a, b]".
                return Joiner.onString(", ").appendIterableTo(new StringBuilder().append('['), this).append(']').toString();
            }
        };
    }

    public static Iterator iteratorFor(Splitter splitter, CharSequence sequence) {
        return splitter.splitIterator(sequence);
    }

    public static CharMatcher getTrimmer(Splitter splitter) {
        return splitter.trimmer;
    }

    public static boolean isOmitEmptyStrings(Splitter splitter) {
        return splitter.omitEmptyStrings;
    }

    public static int getLimit(Splitter splitter) {
        return splitter.limit;
    }

    /**
     * Runs the whole split eagerly and returns the pieces in a list that callers cannot modify.
     */
    public List<String> splitToList(CharSequence sequence) {
        Preconditions.checkNotNull(sequence);
        Iterator<String> iterator = splitIterator(sequence);
        List<String> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return Collections.unmodifiableList(result);
    }

    public final CharMatcher trimmer;

    public final boolean omitEmptyStrings;
    public final int limit;

    public final SeparatorStrategy strategy;

    /**
     * Defaults: keep empty pieces, trim nothing, and use Integer.MAX_VALUE as the limit, so in
     * practice every separator splits.
     */
    public Splitter(SeparatorStrategy strategy) {
        this(strategy, false, CharMatcher.none(), Integer.MAX_VALUE);
    }

    public final Iterator<String> splitIterator(CharSequence sequence) {
        return this.strategy.split(this, sequence);
    }

    public Splitter(SeparatorStrategy strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }
}
