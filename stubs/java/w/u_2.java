package w;

/**
 * Stand-in for a CameraX capture-result value type under its R8 name (CameraX is not served).
 */
public final class u_2 {
}
