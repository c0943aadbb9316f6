package app.camera.analysis;

/**
 * Stand-in for the CameraX camera a surface-open callback belongs to, under its R8 name (CameraX
 * is not served; no member of it is used).
 */
public final class z0_2 {
}
