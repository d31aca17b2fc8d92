// Stand-in for a part of the Kotlin standard library (CoroutineContext.Element default methods), used only by library code in this tree.
package unnamed;

public final class ElementDefaults {
    public static Object fold(Element element, Object initial, SuspendBlock operation) {
        return null;
    }

    public static Element get(Element element, Key key) {
        // Null here; Kotlin gives the element when its key matches.
        return null;
    }

    public static CoroutineContext minusKey(Element element, Key key) {
        return null;
    }

    public static CoroutineContext plus(Element element, CoroutineContext context) {
        return null;
    }
}
