// Stand-in for a part of kotlinx.coroutines (ThreadContext ThreadState), used only by library code in this tree.
package unnamed;

public final class ContextSnapshot {
    public CoroutineContext context;
    public int index;
    public Object[] values;
    public Object[] elements;
}
