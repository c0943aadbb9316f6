/*
 * Supplies the calling thread's ThreadLocalRandom as the PlatformRandom source, passing it with
 * the label "current()" to s2_2.e before returning it.
 */
package random;

import com.google.android.gms.internal.play_billing.s2_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rng.PlatformRandom;

public final class RandomProvider extends PlatformRandom {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        s2_2.e(random, "current()");
        return random;
    }
}
