package components;

import support.ComponentContainer;

/**
 * Stand-in for a Firebase component factory.
 */
public interface ComponentFactory {
    Object createComponent(ComponentContainer container);
}
