package collections;

import com.zalnolin.touchpoint.model.Dependency;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * A read-only set holding one dependency: the flattened form of a dependency that has no children.
 */
public final class DependencySetView extends AbstractSet<Dependency> {
    public final Dependency dependency;

    public DependencySetView(Dependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public Iterator<Dependency> iterator() {
        return Collections.singleton(dependency).iterator();
    }

    @Override
    public int size() {
        return 1;
    }
}
