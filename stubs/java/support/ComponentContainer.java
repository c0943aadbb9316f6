package support;

import components.Qualified;

import java.util.Set;

/**
 * Stand-in for the Firebase component container: components by type or qualifier.
 */
public interface ComponentContainer {
    Object get(Class type);

    Set getSet(Qualified qualified);

    Object getProvider(Class type);

    Object getQualified(Qualified qualified);
}
