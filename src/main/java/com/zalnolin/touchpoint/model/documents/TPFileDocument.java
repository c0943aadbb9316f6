/*
 * File document type that only supplies its type string, file, and a localized description;
 * everything else comes from TouchpointDocument.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import org.sccm.mobl.R;

@Keep
public class TPFileDocument extends TouchpointDocument {
    @Override
    public String documentType() {
        return "file";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_file);
    }
}
