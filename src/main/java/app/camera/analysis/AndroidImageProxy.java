/*
 * Wraps an Android camera Image as an ImageProxy. Its planes and metadata are fixed when it is
 * built, and size queries and closing are passed through to the wrapped image under the object's
 * lock.
 */
package app.camera.analysis;

import android.media.Image;

import app.camera.impl.TagBundle;
import app.dispatch.ActionContext;

public final class AndroidImageProxy implements ImageProxy {
    public final Image image;
    public final ImageInfoImpl imageInfo;
    public final ActionContext[] planes;

    public AndroidImageProxy(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // If getPlanes returns null, the planes array is left empty rather than null, so callers
        // can iterate it without a null check.
        if (planes != null) {
            this.planes = new ActionContext[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new ActionContext(5, planes[i]);
            }
        } else {
            this.planes = new ActionContext[0];
        }
        // Metadata is captured once here, with empty tags, the image's own timestamp and rotation
        // 0, and is not updated afterwards.
        this.imageInfo = new ImageInfoImpl(TagBundle.EMPTY, image.getTimestamp(), 0);
    }

    @Override
    public final synchronized Image getImage() {
        return this.image;
    }

    @Override
    public final synchronized int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final synchronized void close() {
        this.image.close();
    }

    @Override
    public final ImageInfo getImageInfo() {
        return this.imageInfo;
    }

    @Override
    public final synchronized int getHeight() {
        return this.image.getHeight();
    }
}
