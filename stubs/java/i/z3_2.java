package i;

import support.ComponentContainer;

/**
 * R8 name of the Firebase component container; a(type) is get(type).
 */
public interface z3_2 extends ComponentContainer {
    default Object a(Class type) {
        return get(type);
    }
}
