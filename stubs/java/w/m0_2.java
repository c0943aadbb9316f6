package w;

/**
 * Stand-in for the holder of CameraX's empty capture-result value under its R8 name (CameraX is
 * not served).
 */
public final class m0_2 {
    public static final u_2 F = new u_2();

    private m0_2() {
    }
}
