// Stand-in for a part of kotlinx.coroutines (UndispatchedCoroutine), used only by library code in this tree.
package unnamed;

public class UndispatchedJob {
    public boolean clearThreadContext() {
        return false;
    }
}
