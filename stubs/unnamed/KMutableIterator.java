// Stand-in for a part of the Kotlin standard library (the KMutableIterator marker), used only by library code in this tree.
package unnamed;

public interface KMutableIterator {
}
