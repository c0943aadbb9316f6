/*
 * A base for saved view state that wraps the parent's saved state, using the EMPTY instance to
 * mean no parent state.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.ParcelCreator;

public abstract class AbsSavedState implements Parcelable {
    public static final Parcelable.Creator<AbsSavedState> CREATOR = new ParcelCreator(2);
    public static final EmptySavedState EMPTY = new EmptySavedState();
    public final Parcelable superState;

    public AbsSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // Passing EMPTY stores null, so writeToParcel writes a null parcelable for it.
        if (parcelable == EMPTY) {
            parcelable = null;
        }
        this.superState = parcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AbsSavedState() {
        this.superState = null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    public AbsSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        // Reading turns a null back into EMPTY, so superState is never null after unparceling,
        // e.g. a state built from EMPTY reads back holding EMPTY.
        this.superState = parcelable == null ? EMPTY : parcelable;
    }
}
