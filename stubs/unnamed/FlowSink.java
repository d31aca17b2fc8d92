// Stand-in for a part of kotlinx.coroutines (SendChannel), used only by library code in this tree.
package unnamed;

public interface FlowSink {
    Object send(Object element, SuspendFrame frame);
}
