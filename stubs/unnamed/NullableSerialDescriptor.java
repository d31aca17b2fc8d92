// Stand-in for a part of kotlinx.serialization (SerialDescriptorForNullable), used only by library code in this tree.
package unnamed;

public class NullableSerialDescriptor {
    public SerialDescriptor delegate;
}
