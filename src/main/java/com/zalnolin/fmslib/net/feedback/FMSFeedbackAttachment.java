package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.UUID;

/**
 * A file sent with a feedback. The submit request lists type and identifier; the file itself is
 * uploaded to attachment/<session>/<type>/<identifier>.
 */
@Keep
public class FMSFeedbackAttachment {
    @SerializedName("type")
    private final String type;

    @SerializedName("identifier")
    private final String identifier = UUID.randomUUID().toString();

    private final transient File file;

    public FMSFeedbackAttachment(String type, File file) {
        this.type = type;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return identifier;
    }

    public File getFile() {
        return file;
    }
}
