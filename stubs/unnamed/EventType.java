// Stand-in for a part of AndroidX lifecycle (Lifecycle.Event), used only by library code in this tree.
package unnamed;

public final class EventType {
}
