/*
 * Runs a deferred scan request for an embedded document. Type 0 starts the permission-checked QR
 * scan with the stored value as its prompt. Any other type presents a barcode scanner fragment
 * directly, with the prompt set and the scanner wired back to the document fragment through
 * NotificationParams.
 */
package com.zalnolin.touchpoint.fragments;

import app.shared.util.NotificationParams;

public final class EmbeddedFragmentAction implements Runnable {
    public final int type;
    public final TPEmbeddedDocumentFragment fragment;
    public final String value;

    public EmbeddedFragmentAction(int type, TPEmbeddedDocumentFragment fragment, String value) {
        this.type = type;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final
    void run() {
        switch (type) {
            // Listed first but covers every type except 0.
            default:{
                int actionNone = TPEmbeddedDocumentFragment.ACTION_NONE;
                TPBarcodeScanningFragment scanner = new TPBarcodeScanningFragment();
                scanner.promptText = value;
                scanner.scanner = new NotificationParams(fragment);
                fragment.presentFragment(scanner);
                break;
            }
            case 0:{
                int actionNone = TPEmbeddedDocumentFragment.ACTION_NONE;
                // Goes through the fragment's permission-checking scan path instead of presenting
                // a scanner here.
                fragment.scanQRCodeWithPermission(value, false);
                break;
            }
        }
    }
}
