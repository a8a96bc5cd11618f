/*
 * Converts colors between ARGB and CAM16 appearance attributes and searches for an ARGB color
 * matching a requested hue, chroma and L* tone. fromInt runs the forward CAM16 model under given
 * ViewingConditions, and toArgb runs the inverse. fromJch builds an appearance directly from
 * lightness, chroma and hue. findArgb drives the search by calling solveChroma, which
 * binary-searches lightness at a fixed hue and chroma, and findArgb itself bisects chroma downward
 * when the requested chroma cannot be reached. distance compares appearances in CAM16-UCS terms
 * and lets solveChroma reject colors whose ARGB conversion changed them.
 */
package unnamed;

/** A color's appearance in the CAM16 color appearance model. */
public class ColorAppearance {

    /**
     * The constructor's order decides what these hold: fromInt passes its computed j, q, m and s
     * as lightness, colorfulness, chromaticity and tone, and 1.7j/(0.007j+1) as brightness.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float colorfulness;
    public final float chromaticity;
    public final float tone;
    public final float brightness;

    /**
     * Log-compressed colorfulness projected onto the hue angle; distance uses these together with
     * brightness.
     */
    public final float aStar;
    public final float bStar;

    public float getAStar() {
        return this.aStar;
    }

    public float getBStar() {
        return this.bStar;
    }

    public float getChroma() {
        return this.chroma;
    }

    public float getHue() {
        return this.hue;
    }

    public float getLightness() {
        return this.lightness;
    }

    public float getBrightness() {
        return this.brightness;
    }

    /** Creates a color appearance from its CAM16 attributes. */
    public ColorAppearance(
            final float hue,
            final float chroma,
            final float lightness,
            final float colorfulness,
            final float chromaticity,
            final float tone,
            final float brightness,
            final float a,
            final float b) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.colorfulness = colorfulness;
        this.chromaticity = chromaticity;
        this.tone = tone;
        this.brightness = brightness;
        this.aStar = a;
        this.bStar = b;
    }

    /**
     * Binary-searches the lightness of a color with the given hue and chroma whose L* comes close
     * to the given tone.
     */
    public static ColorAppearance solveChroma(final float hue, final float chroma, final float tone) {
        float hi = 100.0f;
        float low = 0.0f;
        ColorAppearance ja = null;
        float leastDelta = 1000.0f;
        float leastDeltaChroma = 1000.0f;
        // Each pass halves [low, hi]. From a width of 100 it takes 14 halvings to reach 0.01 or
        // less (100/2^14 ≈ 0.006), unless an exact hit breaks out earlier.
        while (Math.abs(low - hi) > 0.01f) {
            final float mid = low + (hi - low) / 2.0f;
            final ColorAppearance ja2 =
                    fromJchDefault(mid, chroma, hue);
            // The round trip through ARGB gives the L* the candidate really produces, and that L*
            // is what gets compared with tone.
            final int argbViaHct = ja2.toArgbDefault();
            final float argbJ = ColorMath.lStarFromArgb(argbViaHct);
            final float foundDelta = Math.abs(tone - argbJ);
            // Within 0.2 of the tone, the ARGB color is read back and compared with an ideal color
            // that has its lightness and chroma at the requested hue. A distance of at most 1
            // keeps it, and a later qualifying candidate replaces an earlier one.
            if (foundDelta < 0.2f) {
                final ColorAppearance modifiedAppearance = fromIntDefault(argbViaHct);
                final float modifiedDelta =
                        modifiedAppearance.distance(
                                fromJchDefault(modifiedAppearance.getLightness(), modifiedAppearance.getChroma(), hue));
                if (modifiedDelta <= 1.0f) {
                    ja = modifiedAppearance;
                    leastDelta = foundDelta;
                    leastDeltaChroma = modifiedDelta;
                }
            }
            // Breaks early only when both the tone delta and the hue check are exactly zero.
            if (leastDelta == 0 && leastDeltaChroma == 0) {
                break;
            }
            // The search treats L* as rising with lightness: a result darker than tone moves low
            // up, otherwise hi comes down.
            if (argbJ < tone) {
                low = mid;
            } else {
                hi = mid;
            }
        }
        // Null when no candidate passed both checks; findArgb reads that as the chroma being out
        // of reach at this tone.
        return ja;
    }

    /**
     * Find the CAM16 representation of the argb color, under the given {@link ViewingConditions}.
     *
     * @param argb ARGB representation of a color
     * @param viewingConditions Viewing conditions under which the ARGB color is seen
     * @return CAM16 representation under the given viewing conditions
     */
    public static ColorAppearance fromInt(final int argb, final ViewingConditions viewingConditions) {
        // x, y and z are each a row of XYZ_TO_CAM16RGB dotted with the three components from
        // ColorMath.xyzFromArgb, giving the CAM16 RGB responses.
        final float[] linearRgb = ColorMath.xyzFromArgb(argb);
        final float[][] matrix = ColorMath.XYZ_TO_CAM16RGB;
        final float x = linearRgb[0] * matrix[0][0] + linearRgb[1] * matrix[0][1] + linearRgb[2] * matrix[0][2];
        final float y = linearRgb[0] * matrix[1][0] + linearRgb[1] * matrix[1][1] + linearRgb[2] * matrix[1][2];
        final float z = linearRgb[0] * matrix[2][0] + linearRgb[1] * matrix[2][1] + linearRgb[2] * matrix[2][2];
        // Scaling by getRgbD applies the viewing conditions' per-channel chromatic adaptation.
        final float rD = viewingConditions.getRgbD()[0] * x;
        final float gD = viewingConditions.getRgbD()[1] * y;
        final float bD = viewingConditions.getRgbD()[2] * z;
        // The power works on magnitudes and signum restores the sign, so negative responses stay
        // negative; each adapted value lies strictly between -400 and 400.
        final float rAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
        final float gAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
        final float bAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
        final float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        final float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        final float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // a and b are the opponent coordinates; u and p2 feed the chroma and achromatic terms.
        final float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        final float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        final float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        final float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        final float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // atan2 yields -180 to 180 degrees, and negatives gain 360 (e.g. -30 becomes 330), so hue
        // lands in [0, 360).
        final float hue =
                atanDegrees < 0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        final float ac = p2 * viewingConditions.getNbb();
        // j is 100 times ac relative to getAw, raised to c·z; ac equal to Aw gives j = 100.
        final float j =
                100.0f
                        * (float)
                                Math.pow(
                                        ac / viewingConditions.getAw(),
                                        viewingConditions.getC() * viewingConditions.getZ());
        final float q =
                4.0f / viewingConditions.getC()
                        * (float) Math.sqrt(j / 100.0f)
                        * (viewingConditions.getAw() + 4.0f)
                        * viewingConditions.getFlRoot();
        final float huePrime = (hue < 20.14) ? hue + 360 : hue;
        final float eHue = 0.25f * (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8);
        final float p1 = 50000.0f / 13.0f * eHue * viewingConditions.getNc() * viewingConditions.getNcb();
        // t grows with the opponent magnitude sqrt(a²+b²), and chroma c scales alpha by
        // sqrt(j/100), so j = 0 gives zero chroma.
        final float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        final float alpha =
                (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73)
                        * (float) Math.pow(t, 0.9);
        final float c = alpha * (float) Math.sqrt(j / 100.0);
        final float m = c * viewingConditions.getFlRoot();
        final float s =
                50.0f
                        * (float)
                                Math.sqrt(
                                        alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));
        final float hueRadiansCam = hue * 3.1415927f / 180.0f;
        // 43.85965 ≈ 1/0.0228, so this is ln(1 + 0.0228·m)/0.0228, the compressed colorfulness
        // behind aStar and bStar.
        final float modifiedM = (float) Math.log(1.0f + 0.0228f * m) * 43.85965f;
        final float aStar = modifiedM * (float) Math.cos(hueRadiansCam);
        final float bStar = modifiedM * (float) Math.sin(hueRadiansCam);

        // Brightness receives the UCS lightness; e.g. j = 50 gives 85/1.35 ≈ 62.96.
        return new ColorAppearance(hue, c, j, q, m, s, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

    /** Converts this appearance to an ARGB color under the default viewing conditions. */
    public int toArgbDefault() {
        return this.toArgb(ViewingConditions.DEFAULT);
    }

    /** @see ColorAppearance#fromInt */
    public static ColorAppearance fromIntDefault(final int argb) {
        return fromInt(argb, ViewingConditions.DEFAULT);
    }

    /**
     * Create a CAM16 color from lightness, chroma, hue, and viewing conditions.
     *
     * @param j CAM16 lightness
     * @param m CAM16 chroma
     * @param h CAM16 hue
     */
    public static ColorAppearance fromJch(
            final float j, final float m, final float h, final ViewingConditions viewingConditions) {
        final float hueRadians = h * 3.1415927f / 180.0f;
        final float q =
                4.0f / viewingConditions.getC()
                        * (float) Math.sqrt(j / 100.0)
                        * (viewingConditions.getAw() + 4.0f)
                        * viewingConditions.getFlRoot();
        // Here m is taken as chroma: it is stored as chroma and multiplied by getFlRoot to give
        // the colorfulness that goes into the chromaticity slot and into aStar and bStar.
        final float modifiedM =
                m * viewingConditions.getFlRoot();
        // s divides by sqrt(j/100), so j = 0 makes s infinite, or NaN when m is also 0, under
        // float rules.
        final float s =
                50.0f
                        * (float)
                                Math.sqrt(
                                        (m / (float) Math.sqrt(j / 100.0)) * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));
        final float adjM = (float) Math.log(1.0f + 0.0228 * modifiedM) * 43.85965f;
        final float aStar = adjM * (float) Math.cos(hueRadians);
        final float bStar = adjM * (float) Math.sin(hueRadians);
        // Unlike fromInt, the hue is stored as given, without wrapping into [0, 360).
        return new ColorAppearance(h, m, j, q, modifiedM, s, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

    /**
     * Create a CAM16 color from lightness, chroma, hue, and the default viewing conditions, where
     * lightness and chroma are in CAM 16 space
     *
     * @param j CAM16 lightness
     * @param m CAM16 chroma
     * @param h CAM16 hue
     * @return CAM16 color in default viewing conditions
     */
    public static ColorAppearance fromJchDefault(final float j, final float m, final float h) {
        return fromJch(j, m, h, ViewingConditions.DEFAULT);
    }

    /**
     * Create an ARGB color from CAM16 hue, chroma, and tone
     *
     * @param hue CAM16 hue
     * @param chroma CAM16 chroma
     * @param tone L* in L*a*b*
     * @return ARGB representation of color
     */
    public static int findArgb(final float hue, final float chroma, final float tone, final ViewingConditions viewingConditions) {
        // Near-gray, near-black and near-white requests skip the search. Chroma under 1, or a tone
        // that rounds to 0 or 100 (e.g. 99.6), returns the gray from
        // ColorMath.argbFromLStar(tone).
        if (chroma < 1.0 || Math.round(tone) <= 0.0 || Math.round(tone) >= 100.0) {
            return ColorMath.argbFromLStar(tone);
        }
        float highestChroma = chroma;
        float lowestChroma = 0.0f;
        float answer = chroma;
        ColorAppearance bestFound = null;
        boolean stillSearching = true;

        // The loop runs while the chroma interval is at least 0.4 wide. Chroma 40 takes eight
        // solveChroma calls: the full-chroma try, then seven halvings down to a width of 40/128 ≈
        // 0.31.
        while (Math.abs(lowestChroma - highestChroma) >= 0.4f) {
            // Hue is clamped to [0, 360] rather than wrapped, so -10 is searched as 0.
            final float hue2 = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
            final ColorAppearance possibleAnswer = solveChroma(hue2, answer, tone);
            // The first pass tries the full requested chroma; success returns at once, and failure
            // switches to bisection starting from half the chroma.
            if (stillSearching) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toArgb(viewingConditions);
                } else {
                    stillSearching = false;
                    answer = lowestChroma + (highestChroma - lowestChroma) / 2.0f;
                }
            } else {
                // Failure lowers the upper bound, while success keeps the color and raises the
                // lower bound, so bestFound holds the highest chroma that worked.
                if (possibleAnswer == null) {
                    highestChroma = answer;
                } else {
                    bestFound = possibleAnswer;
                    lowestChroma = answer;
                }
                answer = lowestChroma + (highestChroma - lowestChroma) / 2.0f;
            }
        }

        // If no chroma in the range worked, the result is the gray of the same L*.
        if (bestFound == null) {
            return ColorMath.argbFromLStar(tone);
        }
        return bestFound.toArgb(viewingConditions);
    }

    /**
     * Create an ARGB color from CAM16 hue, chroma, and tone
     *
     * @param hue CAM16 hue
     * @param chroma CAM16 chroma
     * @param tone L* in L*a*b*
     * @return ARGB representation of color
     */
    public static int findArgbDefault(final float hue, final float chroma, final float tone) {
        return findArgb(hue, chroma, tone, ViewingConditions.DEFAULT);
    }

    /** Converts this appearance to an ARGB color under the given viewing conditions. */
    public int toArgb(final ViewingConditions viewingConditions) {
        // Inverts fromInt: alpha recovers the chroma term by dividing by sqrt(j/100), and zero
        // chroma or lightness forces 0 so that division never meets zero.
        final double alpha  =
                getChroma() == 0 || getLightness() == 0
                        ? 0.0f
                        : (getChroma() / (float) Math.sqrt(getLightness() / 100.0));
        // t undoes alpha = k·t^0.9, with k taken from getN; ac below undoes the c·z power used to
        // form j.
        final float t =
                (float)
                        Math.pow(
                                alpha
                                        / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73),
                                1.0 / 0.9);
        final float hRad = getHue() * 3.1415927f / 180.0f;
        // The hue is used without fromInt's +360 shift for small hues; adding 360 degrees leaves
        // the cosine unchanged.
        final float eHue = 0.25f * (float) (Math.cos(hRad + 2.0) + 3.8);
        final float ac =
                viewingConditions.getAw()
                        * (float)
                                Math.pow(
                                        getLightness() / 100.0,
                                        1.0
                                                / viewingConditions.getC()
                                                / viewingConditions.getZ());
        final float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
        final float p2 = ac / viewingConditions.getNbb();
        // gamma recovers the opponent magnitude from p1, p2 and t along the hue direction, and a
        // and b split it by cos and sin.
        final float gamma =
                23.0f
                        * (p2 + 0.305f)
                        * t
                        / (23.0f * p1 + 11.0f * t * (float) Math.cos(hRad) + 108.0f * t * (float) Math.sin(hRad));
        final float a = gamma * (float) Math.cos(hRad);
        final float b = gamma * (float) Math.sin(hRad);
        // These rows invert the opponent combination back to the three adapted responses.
        final float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        final float gA = (460.0f * p2 + -891.0f * a + -261.0f * b) / 1403.0f;
        final float bA = (460.0f * p2 + -220.0f * a + -6300.0f * b) / 1403.0f;
        // Inverts the 400·F/(F+27.13) compression; magnitudes above 400 make the fraction
        // negative, and max clamps the base to 0.
        final float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        final float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(rCBase, 1.0 / 0.42);
        final float gCBase =
                (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        final float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(gCBase, 1.0 / 0.42);
        final float bCBase =
                (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        final float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(bCBase, 1.0 / 0.42);
        // Dividing by getRgbD undoes the adaptation; CAM16RGB_TO_XYZ then maps back, and
        // ArgbConverter.xyzToArgb builds the packed color.
        final float rF = rC / viewingConditions.getRgbD()[0];
        final float gF = gC / viewingConditions.getRgbD()[1];
        final float bF = bC / viewingConditions.getRgbD()[2];

        final float[][] matrix = ColorMath.CAM16RGB_TO_XYZ;
        final float x = rF * matrix[0][0] + gF * matrix[0][1] + bF * matrix[0][2];
        final float y = rF * matrix[1][0] + gF * matrix[1][1] + bF * matrix[1][2];
        final float z = rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2];

        return ArgbConverter.xyzToArgb(x, y, z);
    }

    /**
     * Euclidean distance over brightness, aStar and bStar, reshaped as 1.41·d^0.63: identical
     * appearances give 0, and d = 1 gives 1.41.
     */
    public float distance(final ColorAppearance other) {
        final float dBrightness = getBrightness() - other.getBrightness();
        final float dAStar = getAStar() - other.getAStar();
        final float dBStar = getBStar() - other.getBStar();
        final double dEPrime = Math.sqrt(dBrightness * dBrightness + dAStar * dAStar + dBStar * dBStar);
        final double dE = 1.41 * Math.pow(dEPrime, 0.63);
        return (float) dE;
    }
}
