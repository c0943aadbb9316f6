package com.zalnolin.touchpoint.fragments;

import androidx.annotation.Keep;

/**
 * The "state" entry of an embedded document's environment.js; the app hands it over empty.
 */
@Keep
public final class ImageProxy {
}
