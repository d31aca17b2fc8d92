// Stand-in for a part of the Kotlin standard library (the NoWhenBranchMatchedException throw), used only by library code in this tree.
package unnamed;

public final class Unreachable {
    public static void fail() {
    }
}
