package app.camera;

import app.camera.analysis.BaseImageAnalyzer;
import app.camera.analysis.CameraUseCase;
import app.camera.analysis.ImageAnalysisConsumer;
import app.camera.analysis.ImageProxy;
import app.camera.impl.ImageReaderProxy;
import app.camera.impl.OptionsBundle;
import app.camera.impl.MutableOptionsBundle;
import camera.AnalyzerHolder;
import camerabase.DeferrableSurface;

/**
 * Stand-in for CameraX ImageAnalysis (CameraX is not served): hands the stand-in camera's frames
 * to the analyzer, dropping frames while one is being analysed (STRATEGY_KEEP_ONLY_LATEST).
 * R8 names: j the analyzer holder, k the analysis lock, l the subscribed analyzer.
 */
public final class ImageAnalysis extends CameraUseCase {
    public static final OptionsBundle DEFAULTS = MutableOptionsBundle.create();

    public final Object k = new Object();
    public ImageAnalysisConsumer l;
    public final BaseImageAnalyzer j = new BaseImageAnalyzer() {
        private boolean busy;

        @Override
        public void analyze(ImageProxy imageProxy) {
            synchronized (this) {
                if (busy) {
                    imageProxy.close();
                    return;
                }
                busy = true;
            }
            startAnalysis(imageProxy).addListener(() -> {
                synchronized (this) {
                    busy = false;
                }
            }, Runnable::run);
        }

        @Override
        public void release() {
            active = false;
        }

        @Override
        public ImageProxy wrapImage(ImageReaderProxy imageReaderProxy) {
            return imageReaderProxy.acquireLatestImage();
        }
    };

    public final AnalyzerHolder reader = new AnalyzerHolder();
    public DeferrableSurface pendingRequest;

    public ImageAnalysis(OptionsBundle config) {
        super(config);
    }

    /** The analysis session for a camera (createPipeline); b() builds it. */
    public SessionConfigBuilder p(String cameraId, OptionsBundle config, android.util.Size resolution) {
        return new SessionConfigBuilder(config);
    }

    @Override
    public void onAttached(StandInCamera camera) {
        super.onAttached(camera);
        j.active = true;
        reader.setOnImageAvailableListener(j, Runnable::run);
    }

    @Override
    public void onDetached() {
        j.release();
        reader.close();
        super.onDetached();
    }

    @Override
    public void onFrame(ImageProxy frame) {
        if (l != null) {
            reader.offer(frame);
        }
    }
}
