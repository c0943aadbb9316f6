package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Size;

import java.util.concurrent.CopyOnWriteArrayList;

import app.camera.analysis.CameraUseCase;
import app.camera.analysis.ImageInfo;
import app.camera.analysis.ImageInfoImpl;
import app.camera.analysis.ImageProxy;
import app.camera.impl.TagBundle;

/**
 * Stand-in for the camera device (CameraX CameraInternal; no camera exists here). While use cases
 * are bound it delivers frames made from one image: the file named by the system property
 * "app.camera.image", else the bitmap given to setImage. lensFacing 0 front, 1 back.
 */
public final class StandInCamera {
    public static volatile Bitmap image;

    public final int lensFacing;
    public final String cameraId;
    public final CopyOnWriteArrayList<CameraUseCase> useCases = new CopyOnWriteArrayList<>();
    private Thread frameThread;

    public StandInCamera(int lensFacing) {
        this.lensFacing = lensFacing;
        this.cameraId = String.valueOf(1 - lensFacing);
    }

    public static void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    static Bitmap currentImage() {
        Bitmap bitmap = image;
        String path = System.getProperty("app.camera.image");
        if (bitmap == null && path != null) {
            bitmap = BitmapFactory.decodeFile(path);
            image = bitmap;
        }
        return bitmap;
    }

    public Size getResolution() {
        Bitmap bitmap = currentImage();
        return bitmap == null ? new Size(640, 480) : new Size(bitmap.getWidth(), bitmap.getHeight());
    }

    public synchronized void attach(CameraUseCase useCase) {
        if (useCases.addIfAbsent(useCase)) {
            useCase.onAttached(this);
        }
        if (frameThread == null) {
            frameThread = new Thread(this::deliverFrames, "StandInCamera-" + cameraId);
            frameThread.setDaemon(true);
            frameThread.start();
        }
    }

    public synchronized void detach(CameraUseCase useCase) {
        if (useCases.remove(useCase)) {
            useCase.onDetached();
        }
        if (useCases.isEmpty() && frameThread != null) {
            frameThread.interrupt();
            frameThread = null;
        }
    }

    private void deliverFrames() {
        while (!Thread.currentThread().isInterrupted()) {
            Bitmap bitmap = currentImage();
            if (bitmap != null) {
                for (CameraUseCase useCase : useCases) {
                    useCase.onFrame(new Frame(bitmap, SystemClock.elapsedRealtimeNanos()));
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: the image at a time stamp. */
    public static final class Frame implements ImageProxy {
        public final Bitmap bitmap;
        public final ImageInfo imageInfo;

        public Frame(Bitmap bitmap, long timestamp) {
            this.bitmap = bitmap;
            this.imageInfo = new ImageInfoImpl(TagBundle.EMPTY, timestamp, 0);
        }

        @Override
        public android.media.Image getImage() {
            // No android.media.Image backs these frames, so this is null, where a CameraX camera
            // frame wraps one.
            return null;
        }

        @Override
        public Bitmap toBitmap() {
            return bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public ImageInfo getImageInfo() {
            return imageInfo;
        }

        /**
         * Does nothing, unlike a CameraX ImageProxy, whose close releases the underlying image;
         * every frame shares the one bitmap.
         */
        @Override
        public void close() {
        }
    }
}
