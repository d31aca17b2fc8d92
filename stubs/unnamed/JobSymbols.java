// Stand-in for a part of kotlinx.coroutines (JobSupport COMPLETING_WAITING_CHILDREN), used only by library code in this tree.
package unnamed;

public final class JobSymbols {
    public static final Symbol PENDING = null;
}
