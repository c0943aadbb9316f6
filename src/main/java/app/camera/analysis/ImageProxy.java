package app.camera.analysis;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

/**
 * A camera frame handed to analysis (CameraX ImageProxy).
 */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    default void setCropRect(Rect rect) {
    }

    /** The frame as a bitmap (CameraX toBitmap); null where only a media image is held. */
    default Bitmap toBitmap() {
        return null;
    }

    @Override
    void close();
}
