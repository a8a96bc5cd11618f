/*
 * Builds two int tables that turn an enum constant into a fixed case number: index a table by
 * ordinal() and switch on the stored value. Each table has one slot per constant and is filled in
 * the static initializer. zzka constants map to 1 through 18 and zzkd constants to 1 through 9.
 * The numbers follow the constant names rather than their ordinals, so reordering either enum
 * keeps each constant's case number.
 */
package unnamed;

import com.google.android.gms.internal.vision.zzka;
import com.google.android.gms.internal.vision.zzkd;

// Ordinal lookup tables used by switches over the vision proto enums.
public final class ProtoSwitchMap {
    /**
     * Sized from values(), so every zzka ordinal has a slot. Slots that are never assigned stay 0
     * and match none of the numbered cases.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzka = new int[zzka.values().length];
    /**
     * Left unassigned here and created in the static block, after the zzka table is filled.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzkd;

    static {
        // Each assignment has its own try, so a constant missing at runtime raises
        // NoSuchFieldError for that line only. Its slot stays 0 and the remaining entries are
        // still filled.
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // zzka.STRING therefore reads back 11, whatever ordinal it has.
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Sized from zzkd.values() in the same way, so its slots also start at 0.
        $SwitchMap$com$google$android$gms$internal$vision$zzkd = new int[zzkd.values().length];
        try {
            // Same pattern as above: zzkd.INT maps to 1, and a slot holding 0 matches none of the
            // cases 1 to 9.
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // MESSAGE is the last named entry, so any zzkd constant not listed keeps 0.
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
