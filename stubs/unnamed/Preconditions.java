// Stand-in for a part of the Kotlin standard library (the SubSequence argument check), used only by library code in this tree.
package unnamed;

public final class Preconditions {
    /**
     * Does nothing in this stub, whereas the Kotlin check it imitates throws.
     */
    public static void fail(String message, int first, String separator, int second) {
    }
}
