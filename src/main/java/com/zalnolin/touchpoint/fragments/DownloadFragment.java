/*
 * Adds download and remove-from-downloads actions to a document detail screen and keeps a toolbar
 * button's icon and enabled state in step with the asset. startDownload checks free space in the
 * asset library's cache directory and shows an error dialog when the asset does not fit. Otherwise
 * it sets isDownloading, refreshes the button, adds the downloaded audio category to the library
 * and starts the download with a completion task and a CallbackAdapter. updateDownloadButton reads
 * isDownloading, so the flag is set before it is called.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.os.StatFs;

import androidx.fragment.app.FragmentActivity;

import app.background.DialogHelper;
import app.camera.analysis.CallbackAdapter;
import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;
import app.dialog.ToolbarButton;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;
import util.SizeFormatter;

import java.util.Arrays;

import org.sccm.mobl.R;

public class DownloadFragment extends DocumentDetailFragment {
    public boolean isDownloading;
    public static final int DEFAULT_INT = 0;

    /**
     * Does nothing for a null asset or when no activity is attached; the remove action's listener
     * gets the asset, this fragment, the button and the activity.
     */
    public final void confirmRemoveDownload(Asset asset, ToolbarButton button) {
        if (asset == null) {
            return;
        }
        FragmentActivity activity = O();
        if (activity != null) {
            StyledAlertDialog dialog = new StyledAlertDialog(activity, R.string.tp_remove_from_downloads_title, R.string.tp_remove_from_downloads_message);
            dialog.addAction(new BarItem(R.string.tp_button_remove, 3, new DeleteAssetListener(asset, this, button, activity)));
            dialog.addAction(new BarItem(R.string.tp_button_cancel, 2, null));
            dialog.show();
        }
    }

    public final void startDownload(Asset asset, ToolbarButton button) {
        FragmentActivity activity;
        if (asset == null) {
            return;
        }
        // Free space is measured on the cache directory's file system, where the download is
        // stored.
        String str = asset.library.cacheUri.getPath();
        StatFs statFs = new StatFs(str);

        long availableSpace = statFs.getAvailableBytes();
        long assetSize = asset.size;

        // Example: a 500 MB asset with 200 MB free gives 300 MB missing; the size, free and
        // missing values fill the error string's placeholders in that order.
        long missingBytes = assetSize - availableSpace;
        if (assetSize > availableSpace) {
            String format = SizeFormatter.humanReadableByteCount(assetSize);
            String format2 = SizeFormatter.humanReadableByteCount(availableSpace);
            String format3 = SizeFormatter.humanReadableByteCount(missingBytes);
            String errorMessage = W(R.string.tp_error_storage_full);
            Object[] arr = new Object[]{format, format2, format3};
            String result = String.format(errorMessage, Arrays.copyOf(arr, 3));

            // With no activity the refusal is silent, but the method still returns without
            // downloading.
            activity = O();
            if (activity != null) {
                String okText = W(R.string.dialog_button_ok);
                DialogHelper.showAlert(
                        activity,
                        activity.getString(R.string.dialog_title_error),
                        result,
                        okText,
                        null
                );
            }
            return;
        }
        // Set before the refresh so the button shows the in-progress drawable and is disabled.
        this.isDownloading = true;
        updateDownloadButton(asset, button);
        TPCategory category = TPCategory.downloadedAudioCategory();
        document.library().addCategory(category);
        activity = O();
        if (activity != null) {
            // Task id 0 is the completion callback; the adapter gets the activity, this fragment,
            // the asset and the button.
            DownloadButtonTask downloadCompletion = new DownloadButtonTask(this, asset, button, 0);
            CallbackAdapter callbackAdapter = new CallbackAdapter(activity, this, asset, button);

            asset.download(4, downloadCompletion, callbackAdapter);
            String info = W(R.string.tp_add_to_downloads_description);
            DialogHelper.showAlert(activity, null, info);
        }
    }

    public final void updateDownloadButton(Asset asset, ToolbarButton button) {
        if (asset == null) {
            return;
        }
        Context context = O();
        if (context != null) {
            // A downloaded asset takes precedence over isDownloading, so the button is enabled
            // again once the asset is on disk even if the flag is still set; only an in-progress
            // download disables it.
            if (Asset.isDownloaded(asset)) {
                button.setDrawable(context.getDrawable(2131231046));
                button.setEnabled(true);
            } else if (isDownloading) {
                button.setDrawable(context.getDrawable(2131231045));
                button.setEnabled(false);
            } else {
                button.setDrawable(context.getDrawable(2131231047));
                button.setEnabled(true);
            }
        }
    }
}
