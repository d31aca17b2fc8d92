// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class TextMetadata extends Frame {
    public TextMetadata(String id, String description, List values) { super(id); }
}
