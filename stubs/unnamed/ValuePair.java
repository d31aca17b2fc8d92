// Stand-in for a part of the Kotlin standard library (Pair), used only by library code in this tree.
package unnamed;

public final class ValuePair {
    /**
     * This stub drops both arguments, while Kotlin's Pair keeps them as first and second.
     */
    public ValuePair(Object first, Object second) {
    }
}
