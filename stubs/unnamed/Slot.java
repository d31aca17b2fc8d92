// Stand-in for a part of kotlinx.coroutines (the ResizableAtomicArray element (CoroutineScheduler.Worker)), used only by library code in this tree.
package unnamed;

public class Slot {
}
