// Stand-in for a part of kotlinx.serialization (the no-argument lambdas of PluginGeneratedSerialDescriptor), used only by library code in this tree.
package unnamed;

public final class Producer {
    public Producer(Object owner, byte kind) {
    }
}
