// Stand-in for a part of kotlinx.serialization (CompositeDecoder), used only by library code in this tree.
package unnamed;

public interface CompositeDecoder {
    double decodeDoubleElement(SerialDescriptor descriptor, int index);

    short decodeShortElement(SerialDescriptor descriptor, int index);
}
