// Stand-in for a part of kotlinx.serialization (UByteSerializer), used only by library code in this tree.
package unnamed;

public final class UnsignedByteSerializer {
    /**
     * The descriptor is null in this stub, while kotlinx.serialization's UByteSerializer has a
     * real one.
     */
    public static final SerialDescriptor descriptor = null;
}
