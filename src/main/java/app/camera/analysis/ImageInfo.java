package app.camera.analysis;

import app.camera.impl.TagBundle;

/**
 * Metadata of a frame: tags, timestamp and rotation (CameraX ImageInfo).
 */
public interface ImageInfo {
    TagBundle getTags();

    long getTimestamp();

    int getRotationDegrees();
}
