// Stand-in for a part of kotlinx.coroutines (the continuation type of SendChannel.send), used only by library code in this tree.
package unnamed;

public interface SuspendFrame {
}
