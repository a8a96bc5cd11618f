/*
 * Base for one-dimensional barcode readers: subclasses decode a single pixel row in decodeRow, and
 * this class chooses which rows to try. decode delegates to doDecode, which samples rows from the
 * middle outward and tries each row forwards, then mirrored. If nothing is found and TRY_HARDER is
 * given, decode retries once on the image rotated counter-clockwise and maps the result back. The
 * static helpers measure runs of black and white pixels and score them against a pattern for use
 * inside decodeRow.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * 1D 条形码的实现基类.
 */
public abstract class OneDimensionalReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, FormatException {
        try {
            return doDecode(image, hints);
        } catch (NotFoundException nfe) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            if (tryHarder && image.isRotateSupported()) {
                //  旋转图像后重试
                BinaryBitmap  rotated = image.rotateCounterClockwise();
                Result res = doDecode(rotated, hints);
                Map<ResultMetadataType,Object> metadata = res.getResultMetadata();
                // Rotating counter-clockwise adds 270 degrees to any orientation the rotated pass
                // reports; a reported 180 becomes (270 + 180) % 360 = 90.
                int orientation = 270;
                if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
                    //  调整方向
                    orientation = (orientation + (Integer) metadata.get(ResultMetadataType.ORIENTATION)) % 360;
                }
                res.putMetadata(ResultMetadataType.ORIENTATION,orientation);
                //  以及重映射位置
                ResultPoint[]  points = res.getResultPoints();
                if (points != null) {
                    int height = rotated.getHeight();
                    for (int i = 0; i < points.length; i++) {
                        // Maps a point back to original coordinates using the rotated height: with
                        // height 100, (10, 20) becomes (79, 10).
                        points[i] = new ResultPoint(height - points[i].getY() - 1,points[i].getX());
                    }
                }
                return res;
            } else {
                throw nfe;
            }
        }
    }

    @Override
    public void reset() {
        // default implementation does nothing
    }

    /**
     * 从图像中间开始，交替向上、向下逐行尝试解码；每行先正向、再反向各尝试一次.
     */
    public final Result doDecode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
        int width = image.getWidth();
        int height = image.getHeight();
        BitArray row = new BitArray(width);

        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // With height 480 the step is 480 >> 5 = 15 rows normally, and max(1, 480 >> 8) = 1 row
        // under TRY_HARDER.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines;
        if (tryHarder) {
            maxLines = height; //  尝试所有行
        } else {
            maxLines = 15; //  最多 15 行
        }

        int middle = height / 2;
        for (int x = 0; x < maxLines; x++) {

            // x = 0, 1, 2, 3, 4 give offsets 0, -1, +1, -2, +2 steps, so with middle 240 and step
            // 15 the rows are 240, 225, 255, 210, 270.
            int rowStepsAboveOrBelow = (x + 1) / 2;
            boolean isAbove = (x & 0x01) == 0; //  交替向上或向下扫描
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            // The first sampled row outside the image ends the whole scan rather than skipping
            // just that row.
            if (rowNumber < 0 || rowNumber >= height) {
                //  行号超出图像范围
                break;
            }

            try {
                // 获取该行的黑白数据
                row = image.getBlackRow(rowNumber, row);
            } catch (NotFoundException ignored) {
                // 跳过该行
                continue;
            }

            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) { // 第二次尝试时反向扫描该行
                    row.reverse(); //反转它
                    // 反转后不再回调结果点
                    if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
                        // The copy replaces hints for all later rows too, so once any row has been
                        // reversed, no later attempt carries the callback hint.
                        Map<DecodeHintType,Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        newHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                        hints = newHints;
                    }
                }
                try {
                    Result result = decodeRow(rowNumber, row, hints);
                    if (attempt == 1) {
                        // 表明条码是倒置的
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        // 并将结果点翻转回去
                        ResultPoint[] points = result.getResultPoints();
                        if (points != null) {
                            // Mirrors x across the row width because decodeRow saw a reversed row;
                            // with width 200, x = 30 becomes 169. Only the first two points are
                            // remapped.
                            points[0] = new ResultPoint(width - points[0].getX() - 1, points[0].getY());
                            points[1] = new ResultPoint(width - points[1].getX() - 1, points[1].getY());
                        }
                    }
                    return result;
                } catch (ReaderException re) {
                    // 继续下一次尝试
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * 从给定偏移开始，记录每个交替黑色和白色颜色组中的像素数量.
     *
     * @param row 要扫描的行
     * @param start 开始计数的偏移
     * @param counters 用于存放计数的数组
     * @throws NotFoundException 若未能填满所有计数器
     */
    public static void recordPattern(BitArray row, int start, int[] counters) throws NotFoundException {
        int numCounters = counters.length;
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.getSize();
        if (start >= end) {
            throw NotFoundException.getNotFoundInstance();
        }
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            // A counter grows while pixels keep one colour, and the next counter starts at 1 on a
            // change; bits 1 1 0 0 0 1 from start 0 with three counters give [2, 3, 1], ending at
            // the row end on the last counter, which the check after the loop accepts.
            if (row.get(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                } else {
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            i++;
        }
        // 只有填满所有计数器，或恰好在行尾填到最后一个时才算成功
        if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * 从给定偏移向前回退足够多的颜色变化，再从该处记录
     * 每个交替黑色和白色颜色组中的像素数.
     *
     * @see #recordPattern(BitArray,int,int[])
     */
    public static void recordPatternInReverse(BitArray row, int start, int[] counters) throws NotFoundException {
        int numTransitionsLeft = counters.length;
        boolean last = row.get(start);
        // Stops after counters.length + 1 colour changes, leaving start on the last pixel of the
        // run before the measured ones; with three counters, four changes are needed, and the
        // three runs before the starting pixel's run are recorded.
        while (start > 0 && numTransitionsLeft >= 0) {
            if (row.get(--start) != last) {
                numTransitionsLeft--;
                last = !last;
            }
        }
        // Reaching pixel 0 first leaves numTransitionsLeft at 0 or more, meaning there are not
        // enough runs to the left.
        if (numTransitionsLeft >= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        recordPattern(row, start + 1, counters);
    }

    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        // 按总宽度缩放图案
        float unitBarWidth = (float) total / patternLength;
        maxIndividualVariance *= unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        // Lower means a closer match, and 0 means exact proportions.
        return totalVariance / total;
    }

    /**
     * <p>尝试解码一维条形码中的一行.</p>
     *
     * @param rowNumber 要解码的行号
     * @param row 该行的黑白数据
     * @param hints 解码提示
     */
    public abstract Result decodeRow(int rowNumber,
                                                 BitArray row,
                                                 Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException;

}
