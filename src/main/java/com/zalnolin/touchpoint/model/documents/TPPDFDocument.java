/*
 * PDF document type that reports pdf both as its document type and as its file extension, with a
 * localized description.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import org.sccm.mobl.R;

@Keep
public class TPPDFDocument extends TouchpointDocument {
    @Override
    public String documentType() {
        return "pdf";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_pdf);
    }

    public String fileExtension() {
        return "pdf";
    }
}
