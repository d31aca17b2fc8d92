// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.UUID;

public class Ids {
    public static UUID DEFAULT_UUID;
}
