// Stand-in for a part of Guava (Sets.ImprovedAbstractSet), used only by library code in this tree.
package unnamed;

import java.util.AbstractSet;

public abstract class BaseSet extends AbstractSet {
}
