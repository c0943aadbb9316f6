/*
 * Lets a java.util.Random supplied by the subclass serve Kotlin's Random API.
 */
package rng;

import java.util.Random;

/**
 * A kotlin.random.Random backed by a java.util.Random (kotlin.random.AbstractPlatformRandom).
 */
public abstract class PlatformRandom extends kotlin.random.Random {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        // Keeps the top bitCount bits of a random 32-bit value, so 8 returns bits 31..24; the mask
        // is all ones for 1..32 and zero for 0, which makes 0 return 0.
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }
}
