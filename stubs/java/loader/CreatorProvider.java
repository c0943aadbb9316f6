package loader;

import android.content.Context;

import maps.remote.DelegateCreator;

/**
 * Stand-in for the maps creator loader: the maps stand-in's creator.
 */
public final class CreatorProvider {
    private CreatorProvider() {
    }

    public static DelegateCreator get(Context context) throws services.ServicesUnavailableException {
        return new DelegateCreator();
    }
}
