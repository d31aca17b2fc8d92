// Stand-in for a part of kotlinx.serialization (UIntSerializer), used only by library code in this tree.
package unnamed;

public final class UnsignedIntSerializer {
    /**
     * The descriptor is null in this stub, while kotlinx.serialization's UIntSerializer has a real
     * one.
     */
    public static final SerialDescriptor descriptor = null;
}
