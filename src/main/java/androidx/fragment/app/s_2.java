package androidx.fragment.app;

import android.content.Context;

/** FragmentHostCallback under its R8 name; F is the host's context. */
public final class s_2 {
    public final FragmentHostCallback<?> host;
    public final Context F;

    public s_2(FragmentHostCallback<?> host) {
        this.host = host;
        this.F = host.getContext();
    }
}
