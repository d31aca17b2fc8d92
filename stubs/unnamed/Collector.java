// Stand-in for a part of kotlinx.coroutines (FlowCollector base of AbstractFlow), used only by library code in this tree.
package unnamed;

public interface Collector {
}
