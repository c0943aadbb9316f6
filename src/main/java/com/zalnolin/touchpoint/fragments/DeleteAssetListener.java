/*
 * Handles the delete action for one downloaded asset by removing its local file, dropping the
 * downloaded-audio category from the fragment's document library, and refreshing the toolbar
 * button through the download fragment. Any exception in that sequence skips the remaining steps
 * and shows an error dialog instead.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;
import com.google.android.gms.internal.play_billing.s2_2;

import java.io.File;

import org.sccm.mobl.R;

import app.background.DialogHelper;
import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;
import app.dialog.ItemListener;
import app.dialog.ToolbarButton;
import util.AppPaths;

public final class DeleteAssetListener implements ItemListener {
    public final Asset item;
    public final DownloadFragment fragment;
    public final ToolbarButton button;
    public final androidx.fragment.app.FragmentActivity context;

    public DeleteAssetListener(Asset item, DownloadFragment fragment, ToolbarButton button, androidx.fragment.app.FragmentActivity context) {
        this.item = item;
        this.fragment = fragment;
        this.button = button;
        this.context = context;
    }

    @Override
    public final void onAction(BarItem barItem) {
        DownloadFragment fragment = this.fragment;
        Asset asset = this.item;

        try {
            String path = asset.localUri.getPath();
            s2_2.c(path);
            AppPaths.delete(new File(path));
            TPCategory category = TPCategory.downloadedAudioCategory();
            fragment.document.library().removeCategory(category);
            fragment.updateDownloadButton(asset, this.button);
        } catch (Exception e) {
            androidx.fragment.app.FragmentActivity context = this.context;
            // Reached for an exception thrown anywhere in the try block, including by the library
            // or button update after the file is already gone, so this dialog can appear even when
            // the file was removed.
            DialogHelper.showWithButton(R.string.dialog_button_ok, 2, null, new StyledAlertDialog(context, "Error", "File not deleted", 3));
        }
    }
}
