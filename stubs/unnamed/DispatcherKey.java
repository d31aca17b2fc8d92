// Stand-in for a part of kotlinx.coroutines (CoroutineDispatcher.Key), used only by library code in this tree.
package unnamed;

public final class DispatcherKey {
}
