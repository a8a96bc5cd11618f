/*
 * Parses text in radix 10 or another radix into an Integer or a Long, returning null instead of
 * throwing when the text is empty, is a lone sign, has an invalid digit or overflows. The
 * one-argument forms delegate with radix 10. Both parsers build the value as a negative number and
 * negate it at the end, so the most negative value can be produced without overflow.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringNumberParsingKt extends StringNumberBase {

    @Nullable
    public static final Integer toIntOrNull(@NotNull String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "<this>");
        return toIntOrNull(str, 10);
    }

    @Nullable
    public static final Integer toIntOrNull(@NotNull String str, int radix) {
        KotlinIntrinsics.checkNotNullParameter(str, "<this>");
        RadixChecker.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        // The value is accumulated as a negative number so that Integer.MIN_VALUE fits
        int result = 0;
        char firstChar = str.charAt(0);
        // A first character that compares below 48 is treated as a possible sign: only '-' or '+'
        // is accepted, and it must be followed by at least one more character.
        int comparison = KotlinIntrinsics.compare(firstChar, 48);
        // For positive input the result may reach at most -2147483647 before negation; a leading
        // '-' widens this to Integer.MIN_VALUE.
        int limit = -2147483647;
        int index;
        boolean isNegative;
        if (comparison < 0) {
            index = 1;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Integer.MIN_VALUE;
                isNegative = true;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                isNegative = false;
            }
        } else {
            isNegative = false;
            index = 0;
        }
        // This starting value acts as a sentinel: the first time result drops below it, the real
        // bound limit / radix replaces it, and dropping below that recomputed bound returns null.
        int limitBeforeMultiply = -59652323;
        while (index < length) {
            int digit = RadixChecker.digitOf(str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -59652323) {
                    return null;
                }
                limitBeforeMultiply = limit / radix;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            int multiplied = result * radix;
            // Checks that result*radix - digit stays at or above limit without overflowing: for
            // "2147483648" in radix 10, after nine digits result is -214748364, multiplied is
            // -2147483640 and limit + 8 is -2147483639, so null is returned; with a leading '-'
            // the limit is -2147483648 and -2147483648 is returned.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
            index++;
        }
        // Example: "-12" accumulates 0, -1, -12 and is returned as is, while "12" reaches -12 and
        // is negated to 12.
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    @Nullable
    public static final Long toLongOrNull(@NotNull String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "<this>");
        return toLongOrNull(str, 10);
    }

    @Nullable
    public static final Long toLongOrNull(@NotNull String str, int radix) {
        KotlinIntrinsics.checkNotNullParameter(str, "<this>");
        RadixChecker.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char firstChar = str.charAt(0);
        int comparison = KotlinIntrinsics.compare(firstChar, 48);
        long limit = -9223372036854775807L;
        boolean isNegative;
        if (comparison < 0) {
            // isNegative starts true and is cleared only for '+', so a '-' keeps it.
            isNegative = true;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                index = 1;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                isNegative = false;
                index = 1;
            }
        } else {
            isNegative = false;
        }
        // The value is accumulated as a negative number so that Long.MIN_VALUE fits
        long result = 0L;
        // Uses the same sentinel scheme as toIntOrNull, with long bounds.
        long limitBeforeMultiply = -256204778801521550L;
        while (index < length) {
            int digit = RadixChecker.digitOf(str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) {
                    return null;
                }
                limitBeforeMultiply = limit / radix;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            long multiplied = result * radix;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
            index++;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
