// Stand-in for a part of the Kotlin standard library (FunctionReference), used only by library code in this tree.
package unnamed;

public class FunctionReferenceBase {
    public FunctionReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
    }
}
