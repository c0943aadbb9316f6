package transport;

import android.content.Context;

/**
 * Makes the context a data-transport backend is created with.
 */
public final class BackendContextFactory {
    public final Context context;

    public BackendContextFactory(Context context) {
        this.context = context;
    }
}
