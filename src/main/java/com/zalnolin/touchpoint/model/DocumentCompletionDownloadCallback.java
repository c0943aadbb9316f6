/*
 * Handles the result of downloading document completions. On success it records the check time in
 * preferences and copies the returned identifiers into the owner's sets; on failure it only logs.
 */
package com.zalnolin.touchpoint.model;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponse;

import androidx.activity.result.c_2;

import app.webservice.DocumentCompletionsListener;

import app.core.AppLog;

import app.util.DateFormats;

import java.util.Date;
import java.util.HashSet;

import util.Preferences;

public final class DocumentCompletionDownloadCallback implements DocumentCompletionsListener
{
    public final c_2 owner;
    
    public DocumentCompletionDownloadCallback(final c_2 owner) {
        this.owner = owner;
    }
    
    public final void onFailure(final FMSWebserviceCommonResponsePayload fmsWebserviceCommonResponsePayload) {
        AppLog.verbose("Failed to download document completions: " + fmsWebserviceCommonResponsePayload.error.details);
    }
    
    public final void onSuccess(final TPDocumentCompletionsResponse tpDocumentCompletionsResponse) {
        synchronized (this) {
            // Stores the formatted current date under tpDocumentCompletionsLastCheck in
            // fms_preferences before any set is changed.
            Preferences.putString("fms_preferences", "tpDocumentCompletionsLastCheck", DateFormats.formatDate(new Date()));
            ((HashSet)this.owner.E).clear();
            for (final String s : tpDocumentCompletionsResponse.documents) {
                ((HashSet)this.owner.E).add(s);
                ((HashSet)this.owner.F).remove(s);
                ((HashSet)this.owner.G).remove(s);
            }
            // S is called once, after all the set updates.
            this.owner.S();
        }
    }
}
