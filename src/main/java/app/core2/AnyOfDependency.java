/*
 * Delegates equality, hashing and printing to the wrapped LocaleList, so two wrappers are equal
 * exactly when their lists are; the list must not be null.
 */
package app.core2;

import android.os.LocaleList;

/**
 * LocaleListCompat's wrapper of a platform LocaleList.
 */
public final class AnyOfDependency implements LocaleListInterface {
    public final LocaleList list;

    public AnyOfDependency(LocaleList list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AnyOfDependency && list.equals(((AnyOfDependency) other).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
