// Stand-in for a part of kotlinx.serialization (the lazy descriptor of defer()), used only by library code in this tree.
package unnamed;

public final class DeferredDescriptor {
    public DeferredDescriptor(DescriptorSupplier supplier) {
    }
}
