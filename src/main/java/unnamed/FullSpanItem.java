/*
 * Holds one saved position together with its gap direction, per-span gaps and gap flag, and writes
 * these fields into a Parcel in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
    public static final Creator<FullSpanItem> CREATOR = new ParcelCreator((byte) 6);
    public int position;
    public int gapDirection;
    public int[] gapPerSpan;
    public boolean hasUnwantedGapAfter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FullSpanItem{mPosition=" + this.position + ", mGapDir=" + this.gapDirection + ", mHasUnwantedGapAfter=" + this.hasUnwantedGapAfter + ", mGapPerSpan=" + Arrays.toString(this.gapPerSpan) + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeInt(this.gapDirection);
        // The boolean is written as an int, either 1 or 0.
        dest.writeInt(this.hasUnwantedGapAfter ? 1 : 0);
        // A null or empty gap array is written as a single 0 length, so both cases share one
        // encoding. For example, {3, 5} writes 2 and then the array.
        if (this.gapPerSpan != null && this.gapPerSpan.length > 0) {
            dest.writeInt(this.gapPerSpan.length);
            dest.writeIntArray(this.gapPerSpan);
        } else {
            dest.writeInt(0);
        }

    }
}
