// Stand-in for a part of kotlinx.serialization (the one-argument lambdas of PluginGeneratedSerialDescriptor), used only by library code in this tree.
package unnamed;

public final class SharedLambda {
    public SharedLambda(Object owner, byte kind) {
    }
}
