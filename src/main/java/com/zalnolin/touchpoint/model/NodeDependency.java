/*
 * A dependency on another node being completed. The node is named by the "node" key and looked up
 * in Node's registry each time the dependency is checked.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class NodeDependency implements Dependency
{
    public int behavior;
    public final String identifier;

    public NodeDependency(final JSONObject jsonObject) {
        super();
        this.behavior = 0;
        this.identifier = jsonObject.optString("node");
        // The "ub" code maps "h" to 0, "d" to 1 and any other non-empty value to 99, while a
        // missing code leaves 0. In Node.getUnsatisfiedBehavior, 99 counts the same as having no
        // unsatisfied dependency.
        final String optString = jsonObject.optString("ub");
        if (!optString.isEmpty()) {
            int behavior;
            if (optString.equals("h")) {
                behavior = 0;
            }
            else if (optString.equals("d")) {
                behavior = 1;
            }
            else {
                behavior = 99;
            }
            this.behavior = behavior;
        }
    }

    @Override
    public final int behavior() {
        return this.behavior;
    }

    @Override
    public final Set getUnsatisfiedNames() {
        // Contains the one identifier while the dependency is unsatisfied, and is empty otherwise.
        final HashSet<String> set = new HashSet<String>();
        if (!this.isSatisfied()) {
            set.add(this.identifier);
        }
        return set;
    }

    @Override
    public final boolean isSatisfied() {
        final Node nodeWithIdentifier = Node.nodeWithIdentifier(this.identifier);
        // An identifier that is not in the registry counts as satisfied, so a reference to an
        // unknown or not-yet-loaded node does not hold anything back.
        return nodeWithIdentifier == null || nodeWithIdentifier.isCompleted();
    }
}
