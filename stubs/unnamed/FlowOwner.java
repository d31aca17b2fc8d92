// Stand-in for a part of kotlinx.coroutines (the owner of AbortFlowException), used only by library code in this tree.
package unnamed;

public interface FlowOwner {
}
