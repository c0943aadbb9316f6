/*
 * Parcelable saved state for a pager. writeToParcel writes the parent state, then position, then
 * adapter state, and the parcel constructor reads position and adapter state back in that order
 * after the parent constructor runs.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.AbsSavedState;

import app.parcel.IndexedParcelableCreator;

public final class PagerSavedState extends AbsSavedState 
{
   public int position;
   public Parcelable adapterState;

	public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
	    
	    super(parcel, classLoader);
		
		// A null loader falls back to this class's own loader, so adapterState can still be
		// rebuilt.
		if (classLoader == null) {
		    classLoader = PagerSavedState.class.getClassLoader();
		}
		
		this.position = parcel.readInt();
	    this.adapterState = parcel.readParcelable(classLoader);
	}

	/**
	 * Leaves position at 0 and adapterState null until the caller sets them.
	 */
	public PagerSavedState(Parcelable superState) {
	    super(superState);
	}

	@Override public final String toString() {
	    return "FragmentPager.SavedState{"
	    	+ Integer.toHexString(System.identityHashCode(this))
	    	+ " position=" + this.position + "}";
	}

	@Override public final void writeToParcel(Parcel out, int flags) {
	    out.writeParcelable(superState, flags);
	    out.writeInt(this.position);
	    out.writeParcelable(this.adapterState, flags);
	}

   public static final Parcelable.Creator<PagerSavedState> CREATOR =
     	new IndexedParcelableCreator(5);
}
