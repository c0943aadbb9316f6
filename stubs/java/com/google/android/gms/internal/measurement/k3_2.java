package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * R8 name of the measurement config reader: a resolver (a) and content URI (b); i the columns
 * read (key, value).
 */
public final class k3_2 {
    public static final String[] i = {"key", "value"};
    public final ContentResolver a;
    public final Uri b;

    public k3_2(ContentResolver resolver, Uri uri) {
        this.a = resolver;
        this.b = uri;
    }
}
