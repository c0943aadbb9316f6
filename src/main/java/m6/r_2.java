package m6;

import com.google.gson.internal.ObjectConstructor;

/**
 * Gson's ObjectConstructor under its R8 name: w() is construct().
 */
public interface r_2 extends ObjectConstructor<Object> {
    Object w();

    @Override
    default Object construct() {
        return w();
    }
}
