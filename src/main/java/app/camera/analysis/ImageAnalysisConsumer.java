package app.camera.analysis;

/**
 * Receives each analysed frame (CameraX ImageAnalysis.Analyzer); it must close the frame.
 */
public interface ImageAnalysisConsumer {
    void analyze(ImageProxy image);
}
