package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

/**
 * The reply carries nothing beyond success and error.
 */
@Keep
public class TPActivateCodeResponsePayload extends FMSWebserviceCommonResponsePayload {
}
