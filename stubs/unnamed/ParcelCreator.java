// Stand-in for a part of AndroidX (Parcelable.Creator implementations), used only by library code in this tree.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public ParcelCreator(byte kind) {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return null;
    }

    /**
     * Returns null here, not a new array of the requested size as the Android contract requires.
     */
    @Override
    public Object[] newArray(int size) {
        return null;
    }
}
