// Stand-in for a part of kotlinx.coroutines (CompletedExceptionally), used only by library code in this tree.
package unnamed;

public final class CompletedFailure {
    public static final long handledOffset = 0;
    public Throwable cause;

    /**
     * Keeps neither argument, unlike kotlinx.coroutines.
     */
    public CompletedFailure(Throwable cause, boolean handled) {
    }
}
