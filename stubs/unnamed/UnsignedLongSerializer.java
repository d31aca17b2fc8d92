// Stand-in for a part of kotlinx.serialization (ULongSerializer), used only by library code in this tree.
package unnamed;

public final class UnsignedLongSerializer {
    /**
     * The descriptor is null in this stub, while kotlinx.serialization's ULongSerializer has a
     * real one.
     */
    public static final SerialDescriptor descriptor = null;
}
