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
          w.g0_2 lensFacingFilter = new w.g0_2();
          lensFacingFilter.a = finalLensFacing;
          filters.add(lensFacingFilter);
          v.j_2 selector = new v.j_2();
          selector.a = filters;
          try {
            Iterable cameraInfos = selector.b(fragment.cameraProvider.b.a.f());
            w.j_2 currentSelectedCamera = (w.j_2) cameraInfos.iterator().next();
          } catch (IllegalArgumentException e) {
            Toast.makeText(FMSApplication.getInstance(),
                    "This device does not have lens with facing: " + lensFacing,
                    Toast.LENGTH_SHORT).show();
            return;
          }
          fragment.lensFacing = lensFacing;
          fragment.cameraSelector = selector;
          fragment.startCamera();
        }
        break;
    }
  }
}
