package n4;

/**
 * Stand-in for ML Kit's memory-cache-size telemetry value under its R8 name (ML Kit is not served).
 */
public final class o8_2 {
    public final int size;

    public o8_2(int size) {
        this.size = size;
    }
}
