// Stand-in for a part of the Kotlin standard library, used only by library code in this tree.
package unnamed;

public final class ResultUtils {
    /**
     * Does nothing here, unlike Kotlin, which throws a failed result's exception.
     */
    public static void throwOnFailure(Object result) {
    }
}
