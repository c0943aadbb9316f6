package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

/**
 * Kind-specific details of a feedback; each kind extends it with its own fields.
 */
@Keep
public class FMSFeedbackDetails {
}
