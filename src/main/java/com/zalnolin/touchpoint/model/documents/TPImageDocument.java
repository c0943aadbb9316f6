/*
 * Image document type with a localized description. Its documentType is image-document while
 * fileExtension gives image, so the two strings differ.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import org.sccm.mobl.R;

@Keep
public class TPImageDocument extends TouchpointDocument {
    @Override
    public String documentType() {
        return "image-document";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_image);
    }

    public String fileExtension() {
        return "image";
    }
}
