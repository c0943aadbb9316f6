/*
 * Adds to the feedback details a string field that is serialized under the JSON key
 * "like-the-app".
 */
package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSFeedbackPFFDetails extends FMSFeedbackDetails {

	@SerializedName("like-the-app")
	public String likeTheApp;
}
