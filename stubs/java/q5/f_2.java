package q5;

import i.z3_2;

/**
 * R8 name of a Firebase component factory: d(container) makes the component.
 */
public interface f_2 {
    Object d(z3_2 container);
}
