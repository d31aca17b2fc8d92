// Stand-in for a part of kotlinx.coroutines (ReceiveChannel), used only by library code in this tree.
package unnamed;

public interface ChannelSource {
}
