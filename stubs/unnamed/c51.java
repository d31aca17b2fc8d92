// Stand-in for a part of kotlinx.serialization (CompositeEncoder), used only by library code in this tree.
package unnamed;

public interface c51 {
    void p(SerialDescriptor descriptor, int index);

    void d(double value);

    void e(short value);
}
