// Stand-in for a part of Play services (tasks), used only by library code in this tree.
package unnamed;

public class CompletionListener {
    public CompletionListener(java.util.concurrent.Executor executor, LogResultListener listener) {
    }
}
