/*
 * Receives the camera provider and each camera frame for the barcode screen, sharing state with
 * the fragment. a stores the provider on the fragment and starts the camera; analyze hands every
 * frame to the fragment's barcode analyzer and overlay.
 */
package com.zalnolin.touchpoint.fragments;

import android.widget.Toast;

import app.core.FMSApplication;
import scanning.ScanException;

public final class BarcodeScanningListener implements app.camera.analysis.ImageAnalysisConsumer, androidx.lifecycle.b0_2 {
    public final TPBarcodeScanningFragment fragment;

    public BarcodeScanningListener(final TPBarcodeScanningFragment scanningFragment) {
        fragment = scanningFragment;
    }

    @Override
    public final void a(final Object o) {
        final androidx.camera.lifecycle.ProcessCameraProvider provider = (androidx.camera.lifecycle.ProcessCameraProvider) o;
        fragment.cameraProvider = provider;
        fragment.startCamera();
    }

    @Override
    public final void analyze(final app.camera.analysis.ImageProxy proxy) {
        if (fragment.analysisBound) {
            final boolean isBackCamera = (fragment.lensFacing == 0);
            final int rotationDegrees = proxy.getImageInfo().getRotationDegrees();
            // At 90 or 270 degrees the frame is sideways, so width and height are swapped: a
            // 640x480 frame rotated 90 is reported to the overlay as 480x640.
            if (rotationDegrees != 0 && rotationDegrees != 180) {
                fragment.graphicOverlay.setImageSourceInfo(proxy.getHeight(), proxy.getWidth(), isBackCamera);
            } else {
                fragment.graphicOverlay.setImageSourceInfo(proxy.getWidth(), proxy.getHeight(), isBackCamera);
            }
            // Clearing the flag means the overlay is sized once, on the first frame after the
            // fragment sets it.
            fragment.analysisBound = false;
        }
        try {
            fragment.barcodeAnalyzer.process(proxy, fragment.graphicOverlay);
        } catch (final ScanException ex) {
            // A scan failure is shown as a short toast and does not stop analysis of later frames.
            Toast.makeText(FMSApplication.getInstance(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
