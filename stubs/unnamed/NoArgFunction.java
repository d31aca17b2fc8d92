// Stand-in for a part of the Kotlin standard library (Function0), used only by library code in this tree.
package unnamed;

public interface NoArgFunction {
    Object invoke();
}
