package maps.remote;

import lifecycle.WrappedObject;

/**
 * Stand-in for the maps creator: a map-fragment delegate in the maps stand-in.
 */
public final class DelegateCreator {
    public MapDelegate createMapDelegate(WrappedObject context) throws android.os.RemoteException {
        return new MapDelegate(MapEngine.get().newFragmentDelegate());
    }
}
