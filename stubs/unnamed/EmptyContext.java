// Stand-in for a part of the Kotlin standard library (EmptyCoroutineContext), used only by library code in this tree.
package unnamed;

public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    public <E extends Element> E get(Key key) {
        return null;
    }

    public CoroutineContext minusKey(Key key) {
        return null;
    }

    public CoroutineContext plus(CoroutineContext context) {
        // Null here; Kotlin returns context unchanged.
        return null;
    }
}
