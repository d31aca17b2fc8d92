// Stand-in for a part of the Kotlin standard library (Sequence), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
