// Stand-in for a part of the Kotlin standard library (CombinedContext), used only by library code in this tree.
package unnamed;

public final class ContextChain implements CoroutineContext {
    public ContextChain(Element element, CoroutineContext rest) {
    }

    public <E extends Element> E get(Key key) {
        // Null here; Kotlin searches the element, then the rest.
        return null;
    }

    public CoroutineContext minusKey(Key key) {
        return null;
    }

    public CoroutineContext plus(CoroutineContext context) {
        return null;
    }
}
