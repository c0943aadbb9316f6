package barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import app.image.ImageWrapper;
import app.lifecycle.LifecycleCloseable;
import detection.DetectedItem;
import tasks.Completer;
import tasks.PendingTask;
import vision.LinkInfo;
import vision.TextInfo;

/**
 * Stand-in for ML Kit's barcode scanner (ML Kit is not served): ZXing core decodes the image for
 * real, on a background thread; the task's result is a List of Barcode.
 */
public final class BarcodeScanner implements LifecycleCloseable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }

    public PendingTask process(ImageWrapper image) {
        Completer completer = new Completer();
        Bitmap bitmap = image.bitmap;
        try {
            executor.execute(() -> {
                try {
                    completer.setResult(decode(bitmap));
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
            });
        } catch (RejectedExecutionException e) {
            completer.setException(new IllegalStateException("This detector is already closed!"));
        }
        return completer.task;
    }

    static List<Barcode> decode(Bitmap bitmap) {
        List<Barcode> barcodes = new ArrayList<>();
        if (bitmap == null) {
            return barcodes;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            String text = result.getText();
            boolean isUrl = text.matches("(?i)^(https?://|www\\.).*");
            DetectedItem data = isUrl ? new DetectedItem(1, new LinkInfo(text)) : new DetectedItem(0, new TextInfo(text));
            barcodes.add(new Barcode(text, bounds(result.getResultPoints()), data));
        }
        return barcodes;
    }

    private static Rect bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        // The box only spans ZXing's result points, so a one-dimensional code, whose points lie on
        // one row, gets a box of zero height.
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
