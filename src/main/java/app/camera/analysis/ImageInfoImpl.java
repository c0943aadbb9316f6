/*
 * Frame tags, timestamp and rotation, fixed by the constructor in final fields; each ImageInfo
 * getter returns its field unchanged, so SettableImageProxy can report one in place of a frame's
 * own metadata.
 */
package app.camera.analysis;

import app.camera.impl.TagBundle;

/**
 * Immutable frame metadata.
 */
public final class ImageInfoImpl implements ImageInfo {
    public final TagBundle tags;
    public final long timestamp;
    public final int rotationDegrees;

    public ImageInfoImpl(TagBundle tags, long timestamp, int rotationDegrees) {
        this.tags = tags;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public TagBundle getTags() {
        return tags;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
