package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * <p>Decodes Codabar (NW-7) barcodes.</p>
 *
 */
public final class CodabarReader extends OneDimensionalReader {

    /**
     * The index into ALPHABET equals the index into ENCODINGS. decodeChar returns that shared
     * index.
     */
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

    /**
     * These represent the encodings of characters, as patterns of wide and narrow bars. The 7 least-significant
     * bits of each int correspond to the pattern of wide and narrow, with 1s representing "wide" and 0s "narrow".
     */
    public static final int[] ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048,
            // 0-9
            0x00C, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E,
            // -$:/.+ABCD
    };

    // Characters that may start or end a code
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};

    /**
     * Determines if a String char array contains a specific char
     *
     * @param chars the character array to check
     * @param key the character that we are looking for
     * @return true if the array contains the character
     */
    public static boolean arrayContains(char[] chars, char key) {
        if (chars != null) {
            for (char c : chars) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * decodedChars holds alphabet indices until after validatePattern. All state is reset at the
     * start of decodeRow, so one instance decodes one row at a time.
     */
    public final StringBuilder decodedChars = new StringBuilder(20);
    /**
     * Holds alternating run lengths starting with a white run, so bars sit at odd indices.
     * counterLength counts the entries in use.
     */
    public int[] counters = new int[80];
    public int counterLength = 0;

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
            throws NotFoundException {
        Arrays.fill(counters, 0);
        setCounters(row);
        int startOffset = findStartPattern();

        decodedChars.setLength(0);
        int nextStart = startOffset;
        do {
            int charOffset = decodeChar(nextStart);
            if (charOffset == -1) {
                throw NotFoundException.getNotFoundInstance();
            }
            decodedChars.append((char) charOffset);
            // Each character is seven runs plus one inter-character gap, so the next one starts 8
            // entries later.
            nextStart += 8;

            // Stop at the first start/end character after the first character
            if (decodedChars.length() > 1 && arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
                break;
            }
        } while (nextStart < counterLength);  // no fixed end pattern so keep on reading while data is available

        // Look for trailing whitespace
        int trailingWhitespace = counters[nextStart - 1];
        int lastPatternSize = 0;
        for (int i = -8; i < -1; i++) {
            lastPatternSize += counters[nextStart + i];
        }
        if (nextStart < counterLength && trailingWhitespace < lastPatternSize / 2) {
            throw NotFoundException.getNotFoundInstance();
        }

        validatePattern(startOffset);

        // Translate character indices into the alphabet
        for (int i = 0; i < decodedChars.length(); i++) {
            decodedChars.setCharAt(i, ALPHABET[decodedChars.charAt(i)]);
        }

        // The first and last characters must be start/end characters
        if (!arrayContains(START_END_CHARS, decodedChars.charAt(0))) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (!arrayContains(START_END_CHARS, decodedChars.charAt(decodedChars.length()-1))) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Lengths up to 3 are rejected, so at least two characters must lie between the start and
        // end characters.
        if (decodedChars.length() <= 3) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Only the presence of the hint key matters; its value is ignored.
        if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {

            decodedChars.deleteCharAt(decodedChars.length() - 1);
            decodedChars.deleteCharAt(0);
        }

        // left is the pixel offset of the start character. The right edge adds runs up to
        // nextStart - 2, which excludes the trailing gap.
        int runningCount = 0;
        for (int i = 0; i < startOffset; i++) {
            runningCount += counters[i];
        }
        float left = runningCount;
        for (int i = startOffset; i < nextStart - 1; i++) {
            runningCount += counters[i];
        }
        String r = decodedChars.toString();
        return new Result(
                r, null,
                new ResultPoint[] {new ResultPoint(left, (float) rowNumber), new ResultPoint(runningCount, (float) rowNumber)},
                BarcodeFormat.CODABAR);

    }

    /**
     * The array doubles as soon as it is full. After the 80th entry it grows to 160, so the next
     * write always fits.
     */
    public final void addCounter(int e) {
        counters[counterLength] = e;
        counterLength++;
        if (counterLength >= counters.length) {
            int[] temp = new int[counterLength << 1];
            System.arraycopy(counters, 0, temp, 0, counterLength);
            counters = temp;
        }
    }

    public final int findStartPattern() throws NotFoundException {
        // Only odd indices are tried, because those are bar runs.
        for (int i = 1; i < counterLength; i += 2) {
            int charOffset = decodeChar(i);
            if (charOffset != -1 && arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
                // Look for whitespace before start pattern, >= 50% of width of start pattern
                // We make an exception if the whitespace is the first element.
                int patternSize = 0;
                for (int j = i; j < i + 7; j++) {
                    patternSize += counters[j];
                }
                // A start character at index 1 skips the quiet-zone check. Otherwise the preceding
                // gap must be at least half the pattern width. For example, a width of 70 needs
                // 35.
                if (i == 1 || counters[i-1] >= patternSize / 2) {
                    return i;
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public final void setCounters(BitArray row) throws NotFoundException {
        counterLength = 0;
        // Start from the first white bit
        int i = row.getNextUnset( 0);
        int end = row.getSize();
        // An empty range throws before any run is recorded.
        if (i >= end) {
            throw NotFoundException.getNotFoundInstance();
        }
        boolean isWhite = true;
        int count = 0;
        while (i < end) {
            // A run ends when f equals isWhite. If the very first pixel ends the white run,
            // counters[0] is 0, which keeps bars at odd indices.
            if (row.get(i) != isWhite) {
                count++;
            } else {
                addCounter(count);
                count = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        addCounter(count);
    }

    public final int decodeChar(int start) {
        int end = start + 7;
        // The gap after the character must also exist, so start + 7 must be below counterLength.
        if (end >= counterLength) {
            return -1;
        }

        int[] theCounters = counters;

        int maxTwoMinThree = Integer.MAX_VALUE;
        int minTwoMaxThree = 0;
        // Offsets 0, 2, 4 and 6 from start share one threshold, and offsets 1, 3 and 5 use the
        // other. Each threshold is the midpoint of its group's min and max. For example, runs of 2
        // and 6 give 4, and runs above 4 count as wide.
        for (int i = start; i < end; i += 2) {
            int counter = theCounters[i];
            if (counter < maxTwoMinThree) {
                maxTwoMinThree = counter;
            }
            if (counter > minTwoMaxThree) {
                minTwoMaxThree = counter;
            }
        }
        int thresholdSpace = (maxTwoMinThree + minTwoMaxThree) / 2;
        maxTwoMinThree = 0;
        minTwoMaxThree = Integer.MAX_VALUE;
        for (int i = start + 1; i < end; i += 2) {
            int counter = theCounters[i];
            if (counter < minTwoMaxThree) {
                minTwoMaxThree = counter;
            }
            if (counter > maxTwoMinThree) {
                maxTwoMinThree = counter;
            }
        }
        int thresholdBar = (minTwoMaxThree + maxTwoMinThree) / 2;

        // The mask shifts before use, so the first run maps to bit 6 and the last to bit 0. Only
        // an exact ENCODINGS match is accepted.
        int bitmask = 1 << 7;
        int pattern = 0;
        for (int i = 0; i < 7; i++) {
            int threshold = (i&1) == 0 ? thresholdSpace : thresholdBar;
            bitmask >>= 1;
            if (theCounters[start + i] > threshold) {
                pattern |= bitmask;
            }
        }

        for (int i = 0; i < ENCODINGS.length; i++) {
            if (ENCODINGS[i] == pattern) {
                return i;
            }
        }
        return -1;
    }

    public final void validatePattern(int start) throws NotFoundException {
        // First, sum up the total size of our four categories of stripe sizes;
        int[] sizes = {0, 0, 0, 0};
        int[] counts = {0, 0, 0, 0};
        // Every character is visited, including the last. The loop breaks before advancing past
        // it.
        int end = decodedChars.length() - 1;

        // We break out of this loop in the middle, in order to handle
        // inter-character spaces properly.
        int pos = start;
        for (int i = 0; true; i++) {
            int pattern = ENCODINGS[decodedChars.charAt(i)];
            for (int j = 6; j >= 0; j--) {
                // Even j = bars, while odd j = spaces. Categories 2 and 3 are for
                // long stripes, while 0 and 1 are for short stripes.
                int category = (j & 1) + (pattern & 1) * 2;
                sizes[category] += counters[pos + j];
                counts[category]++;
                pattern >>= 1;
            }
            if (i >= end) {
                break;
            }
            pos += 8;
        }

        float[] minimumStarLetterQuietSpace = new float[4];
        float[] minimumNarrowWideQuietSpace = new float[4];
        for (int i = 0; i < 2; i++) {
            minimumStarLetterQuietSpace[i] = 0.0f;
            // The wide minimum and the narrow maximum are both the mean of the narrow and wide
            // averages. The wide maximum is about twice the wide average. For example, narrow
            // average 2 and wide 18 over 3 runs give narrow 0 to 4 and wide 4 to 12.5.
            minimumStarLetterQuietSpace[i + 2] = (((float) sizes[i]) / counts[i] + ((float) sizes[i + 2]) / counts[i + 2]) / 2.0f;
            minimumNarrowWideQuietSpace[i] = minimumStarLetterQuietSpace[i + 2];
            minimumNarrowWideQuietSpace[i + 2] = (sizes[i + 2] * 2.0f + 1.5f) / counts[i + 2];
        }

        // Now verify that all of the stripes are within the thresholds.
        pos = start;
        for (int i = 0; true; i++) {
            int pattern = ENCODINGS[decodedChars.charAt(i)];
            for (int j = 6; j >= 0; j--) {
                // Even j = bars, while odd j = spaces. Categories 2 and 3 are for
                // long stripes, while 0 and 1 are for short stripes.
                int category = (j & 1) + (pattern & 1) * 2;
                int size = counters[pos + j];
                if (size < minimumStarLetterQuietSpace[category] ||
                        size > minimumNarrowWideQuietSpace[category]) {
                    throw NotFoundException.getNotFoundInstance();
                }
                pattern >>= 1;
            }
            if (i >= end) {
                break;
            }
            pos += 8;
        }
    }
}
