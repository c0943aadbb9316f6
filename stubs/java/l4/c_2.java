package l4;

import android.os.IInterface;

/**
 * R8 name of the marker delegate interface of the maps stand-in.
 */
public interface c_2 extends IInterface {
}
