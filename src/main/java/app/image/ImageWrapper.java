/*
 * Wraps either a Bitmap or a YUV_420_888 camera Image together with its size, rotation and format.
 * The bitmap constructor reads the size from the bitmap and fixes rotation at 0 and format at -1.
 * The Image constructor takes size and rotation from the caller.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;

import app.camera.ImageHolder;

import app.support.ArgumentChecks;

public final class ImageWrapper {

    public final int width;
    public final int height;

    /**
     * For Bitmap-based constructor.
     */
    public volatile Bitmap bitmap;

    /**
     * For YUV_420-based-constructor
     */
    public volatile ImageHolder image;
    public final int rotation;
    public final int format;
    public final Matrix matrix;

    public ImageWrapper(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("null reference");
        }
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        checkRotation(0);
        this.rotation = 0;
        this.format = -1;
        this.matrix = null;
    }

    public ImageWrapper(Image image, int width, int height, int rotation) {
        // The given width and height are stored as passed, not read from the image.
        this.image = new ImageHolder(image);
        this.width = width;
        this.height = height;
        checkRotation(rotation);
        this.rotation = rotation;
        this.format = ImageFormat.YUV_420_888;
        this.matrix = null;
    }

    /**
     * Checks if given rotation is supported.
     *
     * @param rotation rotation value to be validated
     */
    public static void checkRotation(int rotation) {
        // Only exact right angles pass, e.g. 90 passes while 45 or -90 does not.
        ArgumentChecks.check("Invalid rotation. Only 0, 90, 180, 270 are supported currently.",
                rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270);
    }

    public final Image.Plane[] getPlanes() {
        // Bitmap-backed wrappers have no image, so they give null rather than planes.
        return image == null ? null : ((Image) image.mediaImage).getPlanes();
    }
}
