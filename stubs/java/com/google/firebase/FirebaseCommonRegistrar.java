package com.google.firebase;

/**
 * Stand-in for Firebase common's registrar helpers: a(value) makes a value safe for a library
 * version entry.
 */
public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
