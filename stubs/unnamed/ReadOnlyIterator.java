// Stand-in for a part of Guava (UnmodifiableIterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {
}
