// Stand-in for a part of kotlinx.coroutines (FlowCollector), used only by library code in this tree.
package unnamed;

public interface Emitter {
    Object emit(Object value, Continuation continuation);
}
