/*
 * Handles a debounced click on the barcode scanning screen in one of two ways, chosen by mode.
 * Mode 0 clears any scanner result and dismisses the modal. Any other mode flips the fragment's
 * lens facing, builds a selector for the new facing and checks it against the camera provider.
 * Only when that check passes are the facing and selector stored on the fragment and the camera
 * restarted.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashSet;

import app.core.FMSApplication;
import app.dialog.ClickDebouncer;

public final class CameraSwitchClickListener extends ClickDebouncer {
  public final int mode;
  public final TPBarcodeScanningFragment fragment;

  public CameraSwitchClickListener(TPBarcodeScanningFragment fragment, int mode){
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public void onDebouncedClick(View view) {
    // Toggles between the two facing values: 0 becomes 1, and any other value, including 1,
    // becomes 0.
    int lensFacing = (fragment.lensFacing == 0) ? 1 : 0;
    switch (mode) {
      case 0:
        if (fragment.scanner != null) fragment.scanner.clearQrCodeResult();
        fragment.dismissModal(true, null);
        break;
      default:
        if (fragment.cameraProvider != null) {
          // Check that the device has a camera with the requested facing
          int finalLensFacing = lensFacing;
          LinkedHashSet filters = new LinkedHashSet<>();
          app.camera.impl.LensFacingOption lensFacingFilter = new app.camera.impl.LensFacingOption();
          lensFacingFilter.lensFacing = finalLensFacing;
          filters.add(lensFacingFilter);
          app.camera.CameraSelector selector = new app.camera.CameraSelector();
          selector.a = filters;
          try {
            // An IllegalArgumentException thrown while filtering or taking the first match is
            // treated as no matching lens: a toast names the facing and the method returns, so the
            // fragment keeps its previous facing and selector.
            Iterable cameraInfos = selector.b(fragment.cameraProvider.b.a.f());
            app.camera.StandInCamera currentSelectedCamera = (app.camera.StandInCamera) cameraInfos.iterator().next();
          } catch (IllegalArgumentException e) {
            Toast.makeText(FMSApplication.getInstance(),
                    "This device does not have lens with facing: " + lensFacing,
                    Toast.LENGTH_SHORT).show();
            return;
          }
          // Fragment state changes only after the check has passed, so startCamera runs with the
          // new selector.
          fragment.lensFacing = lensFacing;
          fragment.cameraSelector = selector;
          fragment.startCamera();
        }
        break;
    }
  }
}
