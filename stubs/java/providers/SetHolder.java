package providers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase components' LazySet: suppliers wait in pending until the set is first
 * read; then ready holds their values.
 */
public final class SetHolder implements InstanceProvider {
    public Set ready;
    public Set pending;

    public SetHolder(Set suppliers) {
        this.pending = new HashSet(suppliers);
    }

    @Override
    public synchronized Object get() {
        if (ready == null) {
            ready = new HashSet();
            for (Object supplier : pending) {
                ready.add(((InstanceProvider) supplier).get());
            }
            pending = null;
        }
        return Collections.unmodifiableSet(ready);
    }
}
