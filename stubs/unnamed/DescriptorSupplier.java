// Stand-in for a part of kotlinx.serialization (the descriptor lambdas of JsonElementSerializer), used only by library code in this tree.
package unnamed;

public final class DescriptorSupplier {
    public DescriptorSupplier(byte kind) {
    }
}
