package com.google.android.gms.internal.play_billing;

/**
 * R8 name of the client info a billing log record carries: library version and package.
 */
public final class f2_2 {
    public final String version;
    public final String packageName;

    public f2_2(String version, String packageName) {
        this.version = version;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return packageName + " " + version;
    }
}
