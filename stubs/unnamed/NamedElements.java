// Stand-in for a part of kotlinx.serialization (CachedNames), used only by library code in this tree.
package unnamed;

import java.util.Set;

public interface NamedElements {
    Set getNameSet();
}
