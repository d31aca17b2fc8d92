// Stand-in for a part of kotlinx.coroutines (CoroutineDispatcher), used only by library code in this tree.
package unnamed;

public abstract class KeyedElement extends AbstractCoroutineContextElement {
    public KeyedElement(Key key) {
        super(key);
    }
}
