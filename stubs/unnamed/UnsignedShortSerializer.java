// Stand-in for a part of kotlinx.serialization (UShortSerializer), used only by library code in this tree.
package unnamed;

public final class UnsignedShortSerializer {
    /**
     * The descriptor is null in this stub, while kotlinx.serialization's UShortSerializer has a
     * real one.
     */
    public static final SerialDescriptor descriptor = null;
}
