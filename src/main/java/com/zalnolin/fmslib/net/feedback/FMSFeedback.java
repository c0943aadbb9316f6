package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One piece of user feedback. kind is "pff" for the prompt-for-feedback form, "default" otherwise.
 */
@Keep
public class FMSFeedback {
    @SerializedName("kind")
    public String kind;

    @SerializedName("email")
    public String email;

    @SerializedName("text")
    public String text;

    @SerializedName("details")
    public FMSFeedbackDetails details;
}
