/*
 * Resolves a number to its enum value through a single static library call.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.zzge;

public final class NumberToEnumMap implements EnumValueMap {
    @Override
    public final EnumLite forNumber(int i) {
        return zzge.zzv.zzb.zzbc(i);
    }
}
