// Stand-in for a part of the Kotlin standard library (Intrinsics.areEqual), used only by library code in this tree.
package unnamed;

public final class ObjectHelper {
    /**
     * Always false in this stub, unlike Kotlin, where equal or both-null arguments give true.
     */
    public static boolean areEqual(Object first, Object second) {
        return false;
    }
}
