package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

/**
 * The environment part of the common payload; the app's environment extends it.
 */
@Keep
public class FMSWebserviceEnvironment {
}
