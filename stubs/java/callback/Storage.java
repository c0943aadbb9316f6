package callback;

import maps.api.MapLifecycleHelper;
import maps.api.RemoteMapHandle;

import lifecycle.LifecycleOp;

/**
 * The map fragment's delegate-created callback (kind 18): keeps the handle in the lifecycle
 * helper and runs the lifecycle steps that waited for it.
 */
public final class Storage {
    public final int kind;
    public final Object owner;

    public Storage(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void accept(RemoteMapHandle handle) {
        MapLifecycleHelper helper = (MapLifecycleHelper) owner;
        helper.mapHandle = handle;
        if (helper.pendingEvents != null) {
            for (Object event : helper.pendingEvents) {
                ((LifecycleOp) event).run();
            }
            helper.pendingEvents.clear();
        }
        helper.savedState = null;
    }
}
