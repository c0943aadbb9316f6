/*
 * Reads back an AbsSavedState that must carry no super state and always yields the shared empty
 * instance; arrays are plain AbsSavedState arrays.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.AbsSavedState;

/**
 * Parcelable creator (kind 2: AbsSavedState, which reads back as the empty state).
 */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator<AbsSavedState> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public AbsSavedState createFromParcel(Parcel in, ClassLoader loader) {
        // A non-null nested parcelable means the parcel was not written as an empty state, so
        // reading stops with an exception.
        if (in.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return AbsSavedState.EMPTY;
    }

    @Override
    public AbsSavedState createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public AbsSavedState[] newArray(int size) {
        return new AbsSavedState[size];
    }
}
