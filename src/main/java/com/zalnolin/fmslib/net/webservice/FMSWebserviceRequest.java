package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

/**
 * The request part of the common payload; each call's request extends it with its own fields.
 */
@Keep
public class FMSWebserviceRequest {
}
