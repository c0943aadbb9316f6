package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm's ColumnInfo under its R8 name: the column index of each field of a class.
 */
public final class b_2 {
    public final Map<String, Long> columns = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "ColumnInfo" + columns;
    }
}
