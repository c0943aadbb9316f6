package w;

/**
 * Stand-in for a CameraX capture-result interface under its R8 name (CameraX is not served).
 */
public interface p0_2 {
    u_2 v();
}
