package cameracore;

/**
 * Stand-in for CameraX's builder factory of a config (CameraX is not served).
 */
public interface BuilderProvider {
    Builder createBuilder();
}
