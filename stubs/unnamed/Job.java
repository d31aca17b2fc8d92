// Stand-in for a part of kotlinx.coroutines (Job), used only by library code in this tree.
package unnamed;

public interface Job {
    boolean isActive();
}
