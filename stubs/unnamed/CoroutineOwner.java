// Stand-in for a part of kotlinx.coroutines (CoroutineScope), used only by library code in this tree.
package unnamed;

public interface CoroutineOwner {
    CoroutineContext contextOf();
}
