// Stand-in for a part of kotlinx.coroutines (the NotCompleted marker of Segment), used only by library code in this tree.
package unnamed;

public interface Removable {
}
