// Stand-in for a part of kotlinx.coroutines (DispatchedContinuation), used only by library code in this tree.
package unnamed;

public abstract class DispatchedWrapper implements Continuation {
    public Continuation continuation;
    public Object countOrElement;
}
