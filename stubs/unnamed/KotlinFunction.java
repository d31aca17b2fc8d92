// Stand-in for a part of the Kotlin standard library (kotlin.Function), used only by library code in this tree.
package unnamed;

public interface KotlinFunction {
}
