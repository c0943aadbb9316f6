/*
 * Common contract for conditions attached to nodes, plus a factory that picks the implementation
 * from the JSON "type" value. Node.getUnsatisfiedBehavior compares behavior values, and Node's
 * stream helpers use asSet and getUnsatisfiedNames.
 */
package com.zalnolin.touchpoint.model;

import collections.DependencySetView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public interface Dependency
{
    int behavior();

    /**
     * Wraps this dependency in a DependencySetView; Node flattens these views when it collects its
     * dependencies.
     */
    default Set<Dependency> asSet() {
        return new DependencySetView(this);
    }

    boolean isSatisfied();

    /**
     * Reports no names by default; NodeDependency overrides this.
     */
    default Set<String> getUnsatisfiedNames() {
        final LinkedHashSet<String> set = new LinkedHashSet<String>();
        return set;
    }

    static Dependency parse(final JSONObject jsonObject)
{
    // A missing "type" gives "" and any unknown value reaches the default branch, so parse never
    // returns null and an unrecognised dependency becomes a FalseCondition. The integer argument
    // picks the variant; for example, "platform" builds a Requirement of type 2, which checks for
    // "android".
    final String optString = jsonObject.optString("type");
    Object o;
    switch (optString) {
        default: {
            o = new FalseCondition();
            break;
        }
        case "iap-available": {
            o = new ConditionCheck(jsonObject, 2);
            break;
        }
        case "iap": {
            o = new PurchaseDependency(jsonObject);
            break;
        }
        case "feature": {
            o = new Requirement(jsonObject, 1);
            break;
        }
        case "platform": {
            o = new Requirement(jsonObject, 2);
            break;
        }
        case "capability": {
            o = new Requirement(jsonObject, 0);
            break;
        }
        case "any-of": {
            o = new AnyCondition(jsonObject);
            break;
        }
        case "all-of": {
            o = new AllCondition(jsonObject);
            break;
        }
        case "date": {
            o = new DateDependency(jsonObject);
            break;
        }
        case "auth-id": {
            o = new ConditionCheck(jsonObject, 0);
            break;
        }
        case "loc": {
            o = new ConditionCheck(jsonObject, 1);
            break;
        }
        case "cin": {
            o = new NodeDependency(jsonObject);
            break;
        }
    }
    return (Dependency)o;
}
}
