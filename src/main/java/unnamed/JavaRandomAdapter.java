/*
 * Adapts a java.util.Random, which subclasses supply through getDelegate, into a Kotlin Random by
 * forwarding each call to it. Every method fetches getDelegate afresh.
 */
package unnamed;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import org.jetbrains.annotations.NotNull;

public abstract class JavaRandomAdapter extends Random {
    @NotNull
    public abstract java.util.Random getDelegate();

    @Override
    public int nextBits(int bitCount) {
        // Draws a full 32-bit int and keeps only its top bitCount bits, so bitCount 8 yields a
        // value in 0..255.
        return RandomKt.takeUpperBits(this.getDelegate().nextInt(), bitCount);
    }

    @Override
    public boolean nextBoolean() {
        return this.getDelegate().nextBoolean();
    }

    @Override
    public double nextDouble() {
        return this.getDelegate().nextDouble();
    }

    @Override
    public float nextFloat() {
        return this.getDelegate().nextFloat();
    }

    @Override
    public int nextInt() {
        return this.getDelegate().nextInt();
    }

    @Override
    public int nextInt(int until) {
        return this.getDelegate().nextInt(until);
    }

    @Override
    public long nextLong() {
        return this.getDelegate().nextLong();
    }

    @Override
    @NotNull
    public byte[] nextBytes(@NotNull byte[] array) {
        // Fills the caller's array in place and returns that same array.
        this.getDelegate().nextBytes(array);
        return array;
    }
}
