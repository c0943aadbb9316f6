package io.realm.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Realm's native schema info: the names of the stored classes.
 */
public final class OsSchemaInfo {
    public final List<String> classNames = new ArrayList<>();

    public OsSchemaInfo(Collection<String> classNames) {
        this.classNames.addAll(classNames);
    }
}
