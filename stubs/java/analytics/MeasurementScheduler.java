package analytics;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Stand-in for the measurement worker: one thread that measurement work must run on.
 */
public final class MeasurementScheduler {
    private final HandlerThread worker = new HandlerThread("Measurement Worker");

    MeasurementScheduler() {
        worker.start();
    }

    public Looper getLooper() {
        return worker.getLooper();
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
