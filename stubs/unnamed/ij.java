// Stand-in for a part of kotlinx.serialization (CompositeDecoder), used only by library code in this tree.
package unnamed;

public interface ij {
    double x(SerialDescriptor descriptor, int index);

    short l(SerialDescriptor descriptor, int index);
}
