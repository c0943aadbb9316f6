/*
 * Mutable holder for a raw observer list and an HttpRequest target that starts as null.
 */
package app.core;

import http.HttpRequest;

import java.util.ArrayList;

public final class ObserverSet {
    public final ArrayList observers = new ArrayList<>();

    public HttpRequest target = null;
}
