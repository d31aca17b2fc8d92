// Stand-in for a part of the Kotlin standard library (CoroutineContext), used only by library code in this tree.
package unnamed;

public interface CoroutineContext {
    <E extends Element> E get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);
}
