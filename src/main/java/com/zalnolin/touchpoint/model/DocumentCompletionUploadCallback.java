/*
 * Handles the result of uploading document completion changes and keeps the two identifier sets
 * that were sent. On success it removes those identifiers from the owner's sets and then calls S
 * and o; on failure it only logs.
 */
package com.zalnolin.touchpoint.model;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import androidx.activity.result.c_2;

import app.core.AppLog;

import app.webservice.DocumentCompletionUploadListener;

import java.util.HashSet;

public final class DocumentCompletionUploadCallback implements DocumentCompletionUploadListener
{
    public final HashSet completedIds;
    public final HashSet removedIds;
    public final c_2 owner;

    public DocumentCompletionUploadCallback(final c_2 owner, final HashSet completedIds, final HashSet removedIds) {
        super();
        this.owner = owner;
        this.completedIds = completedIds;
        this.removedIds = removedIds;
    }
    
    public final void onFailure(final FMSWebserviceCommonResponsePayload fmsWebserviceCommonResponsePayload) {
        AppLog.verbose("Failed to upload document completions: " + fmsWebserviceCommonResponsePayload.error.details);
    }
    
    public final void onSuccess() {
        synchronized (this) {
            ((HashSet)this.owner.G).removeAll(this.completedIds);
            ((HashSet)this.owner.G).removeAll(this.removedIds);
            ((HashSet)this.owner.F).removeAll(this.removedIds);
            this.owner.S();
            this.owner.o();
        }
    }
}
