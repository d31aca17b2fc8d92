// Stand-in for a part of kotlinx.serialization (CompositeEncoder), used only by library code in this tree.
package unnamed;

public interface CompositeEncoder {
    void encodeElement(SerialDescriptor descriptor, int index);

    void encodeDouble(double value);

    void encodeShort(short value);
}
