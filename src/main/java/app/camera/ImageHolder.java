package app.camera;

import android.media.Image;

/**
 * Holds the camera's media image behind an input image.
 */
public final class ImageHolder {
    public final Object mediaImage;

    public ImageHolder(Image mediaImage) {
        this.mediaImage = mediaImage;
    }
}
