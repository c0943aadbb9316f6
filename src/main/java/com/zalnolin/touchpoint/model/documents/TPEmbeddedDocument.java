/*
 * Embedded document type that only supplies its type string, document, and a localized
 * description; everything else comes from TouchpointDocument.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import org.sccm.mobl.R;

@Keep
public class TPEmbeddedDocument extends TouchpointDocument {
    @Override
    public String documentType() {
        return "document";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_embedded);
    }
}
