// Stand-in for a part of the Kotlin standard library (CoroutineContext.Element default methods), used only by library code in this tree.
package unnamed;

public final class ia0 {
    public static Object q(Element element, Object initial, SuspendBlock operation) {
        return null;
    }

    public static Element u(Element element, Key key) {
        return null;
    }

    public static CoroutineContext z(Element element, Key key) {
        return null;
    }

    public static CoroutineContext G(Element element, CoroutineContext context) {
        return null;
    }
}
