/*
 * Wraps a frame to report a replacement ImageInfo; image data, size and bitmap come from the
 * wrapped frame, and closing this proxy closes that frame.
 */
package app.camera.analysis;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

/**
 * A frame with replaced metadata; everything else goes to the wrapped frame.
 */
public final class SettableImageProxy implements ImageProxy {
    public final ImageProxy image;
    public final ImageInfo imageInfo;
    public Rect cropRect;

    public SettableImageProxy(ImageProxy image, ImageInfo imageInfo) {
        this.image = image;
        this.imageInfo = imageInfo;
    }

    @Override
    public Image getImage() {
        return image.getImage();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public Bitmap toBitmap() {
        return image.toBitmap();
    }

    @Override
    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public synchronized void setCropRect(Rect rect) {
        // Stores a copy so later changes to the caller's rect don't reach it, and null clears it;
        // the rect stays here and isn't passed to the wrapped frame.
        cropRect = rect == null ? null : new Rect(rect);
    }

    @Override
    public void close() {
        image.close();
    }
}
