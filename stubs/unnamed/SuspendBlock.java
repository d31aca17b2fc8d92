// Stand-in for a part of the Kotlin standard library (Function2), used only by library code in this tree.
package unnamed;

public interface SuspendBlock {
    Object invoke(Object first, Object second);
}
