package androidx.camera.view;

import android.util.Size;

/**
 * Stand-in for CameraX PreviewTransformation under its R8 name (CameraX is not served):
 * a resolution, b rotation, c crop/scale x, d crop/scale y, e mirrored (front camera).
 */
public final class d_2 {
    public Size a;
    public int b;
    public int c;
    public int d;
    public boolean e;
}
