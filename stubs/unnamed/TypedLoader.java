// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class TypedLoader {
    public SequentialLoader loader;
    public List types;
    public TypedLoader(SequentialLoader loader, List types) {}
    public void reevaluateBuffer(long positionUs) {}
}
