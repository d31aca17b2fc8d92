// Stand-in for a part of kotlinx.serialization (the KClass returned by capturedKClass), used only by library code in this tree.
package unnamed;

public class ClassReference {
}
