package app.camera.impl;

/**
 * Told when a frame source has a new frame.
 */
public interface ImageAnalyzer {
    void analyze(ImageReaderProxy imageReaderProxy);
}
