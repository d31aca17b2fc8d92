// Stand-in for a part of Google Play services (internal.common parcel helpers), used only by library code in this tree.
package unnamed;

public final class ParcelUtil {
    public static final int FLAGS = 0;
}
