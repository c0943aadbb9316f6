package app.signin2;

import app.common.Feature;

/**
 * Stand-in for the builder of a Play services call: method id, features, the call itself.
 */
public final class TaskBuilder {
    public int methodId;
    public Feature[] features;
    public boolean autoResolve = true;
    public Object call;

    public TaskBuilder build() {
        if (call == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return this;
    }
}
