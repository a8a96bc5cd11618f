/*
 * Builds a "(393x)" string: throws NotFoundException when c().j() is below 48, writes a prefix
 * through f(buf, 8), uses b().f(48, 2) as the last AI digit, appends b().f(50, 10) padded to three
 * digits, then the text from b().c(60, null).
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decodes the data into a "(393x)" element string followed by the remaining
 * general-purpose data.
 */
public final class Ai393Decoder extends i {

    public Ai393Decoder(nu information) {
        super(information);
    }

    @Override
    public String d() throws NotFoundException, FormatException {

        if (c().j() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buf = new StringBuilder();
        f(buf, 8);

        int lastAi = b().f(48, 2);
        buf.append("(393").append(lastAi).append(')');

        int firstThreeDigits = b().f(50, 10);
        // Zero-pads to three digits: 7 gives "007", 42 gives "042", 123 is unchanged.
        if (firstThreeDigits / 100 == 0) {
            buf.append('0');
        }
        if (firstThreeDigits / 10 == 0) {
            buf.append('0');
        }
        buf.append(firstThreeDigits);

        buf.append(b().c(60, null).b());

        return buf.toString();
    }

}
