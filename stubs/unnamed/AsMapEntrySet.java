// Stand-in for a part of Guava (AbstractMapBasedMultimap.AsMap.AsMapEntries), used only by library code in this tree.
package unnamed;

import java.util.AbstractSet;

public abstract class AsMapEntrySet extends AbstractSet {
}
