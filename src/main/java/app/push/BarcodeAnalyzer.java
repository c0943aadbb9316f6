package app.push;

import android.content.Context;
import android.util.Log;

import com.google.mlkit.vision.demo.GraphicOverlay;

import java.util.List;

import app.image.ImageWrapper;
import barcode.Barcode;
import barcode.BarcodeScanner;
import overlay.ClickableGraphic;
import tasks.PendingTask;
import vision.FrameProcessor;

/**
 * Finds barcodes in camera frames and puts a tappable box over each (the ML Kit sample's
 * BarcodeScannerProcessor).
 */
public final class BarcodeAnalyzer extends FrameProcessor {
    public final BarcodeScanner barcodeScanner;

    public BarcodeAnalyzer(Context context) {
        super(context);
        barcodeScanner = BarcodeScanner.getClient();
    }

    @Override
    public void close() {
        super.close();
        barcodeScanner.close();
    }

    @Override
    protected PendingTask detectInImage(ImageWrapper image) {
        return barcodeScanner.process(image);
    }

    @Override
    protected void onSuccess(List results, GraphicOverlay graphicOverlay) {
        if (results.isEmpty()) {
            Log.v("BarcodeProcessor", "No barcode has been detected");
        }
        for (Object result : results) {
            graphicOverlay.add(new ClickableGraphic(graphicOverlay, (Barcode) result));
        }
    }
}
