package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The ids of the documents the user has completed.
 */
@Keep
public class TPDocumentCompletionsResponse {
    @SerializedName("documents")
    public String[] documents = new String[0];
}
