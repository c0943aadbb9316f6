package app.push;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.a0_2;

/**
 * Holds the camera provider for the barcode scanner (the ML Kit sample's CameraXViewModel): set
 * once CameraX has started (RequestTask 13), observed by TPBarcodeScanningFragment.
 */
public final class DocumentDetailViewModel extends AndroidViewModel {
    public a0_2 providerLiveData;

    public DocumentDetailViewModel(Application application) {
        super(application);
    }
}
