// Stand-in for a part of the Kotlin standard library (kotlin.jvm.internal.Lambda), used only by library code in this tree.
package unnamed;

public abstract class LambdaBase {
    public LambdaBase(int arity) {
    }
}
