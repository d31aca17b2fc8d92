// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class ListenerEntry {
    public Object listener;
    public List flags;
    public boolean needsFinishEvent;
    public boolean released;
}
