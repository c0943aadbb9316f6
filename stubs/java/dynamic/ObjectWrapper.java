package dynamic;

import android.os.IInterface;

/**
 * Stand-in for Play services IObjectWrapper: an object passed through a binder.
 */
public interface ObjectWrapper extends IInterface {
    Object unwrap();
}
