// Stand-in for a part of Google Play services (SafeParcelWriter), used only by library code in this tree.
package unnamed;

import android.os.Parcel;

public final class SafeParcelWriter {
    /**
     * Writes nothing and returns 0, unlike Play services, which writes a header.
     */
    public static int beginObject(Parcel parcel, int magic) {
        return 0;
    }

    public static void writeString(Parcel parcel, int id, String value) {
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
    }

    public static void endObject(Parcel parcel, int start) {
    }
}
