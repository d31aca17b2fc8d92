// Stand-in for a part of the Kotlin standard library, used only by library code in this tree.
package unnamed;

public final class Failures {
    public static void illegalState(String message) {
    }

    public static void illegalArgument(String message) {
    }
}
