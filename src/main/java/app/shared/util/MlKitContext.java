/*
 * Process-wide context that hands out components from a ComponentRegistry. getInstance throws
 * until the static instance field holds a value, and nothing in this class assigns it. Each lookup
 * also checks that the object is still the current instance, so a context that has been replaced
 * or cleared rejects further use.
 */
package app.shared.util;

import android.content.Context;

import components.ComponentRegistry;

import util.Checks;

public final class MlKitContext {
    public static MlKitContext instance;
    public static final Object lock = new Object();

    public ComponentRegistry componentRegistry;
    public static MlKitContext getInstance() {
        // Reading under the shared lock pairs with any write to instance made under the same lock.
        synchronized (lock) {
            Checks.checkState("MlKitContext has not been initialized", MlKitContext.instance != null);
            MlKitContext mlKitContext = MlKitContext.instance;
            Checks.checkNotNull(mlKitContext);
            return mlKitContext;
        }
    }

    public final Context getApplicationContext() {
        return (Context) getComponent(Context.class);
    }

    /**
     * Fails with an illegal-state error if instance now points elsewhere or is null, even though
     * this object still exists.
     */
    public final Object getComponent(Class cls) {
        Checks.checkState("MlKitContext has been deleted", instance == this);
        Checks.checkNotNull(componentRegistry);
        return componentRegistry.get(cls);
    }
}
