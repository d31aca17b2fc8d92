/*
 * Saved view state that adds one iconified flag to the parent state. The flag is written to a
 * Parcel after the parent's data and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends AbsSavedState {
    public boolean isIconified;
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new ParcelCreator((byte)2);

    public SearchViewSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The order must match writeToParcel: parent state first, then the boxed Boolean read with
        // a null class loader.
        this.isIconified = ((Boolean)in.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(this.isIconified));
    }

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }
}
