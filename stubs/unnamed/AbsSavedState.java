// Stand-in for a part of AndroidX customview (AbsSavedState), used only by library code in this tree.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsSavedState implements Parcelable {
    public AbsSavedState(Parcel source, ClassLoader loader) {
    }

    public AbsSavedState(Parcelable superState) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
