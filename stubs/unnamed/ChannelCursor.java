// Stand-in for a part of kotlinx.coroutines (ChannelIterator), used only by library code in this tree.
package unnamed;

public interface ChannelCursor {
}
