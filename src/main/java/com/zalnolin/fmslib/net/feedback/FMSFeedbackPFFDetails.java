package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import l6.b_2;

@Keep
public class FMSFeedbackPFFDetails extends FMSFeedbackDetails {

	@b_2("like-the-app")
	public String likeTheApp;
}
