package androidx.camera.view;

/**
 * Stand-in for PreviewView.StreamState under its R8 name (CameraX is not served).
 */
public enum i_2 {
    IDLE,
    STREAMING
}
