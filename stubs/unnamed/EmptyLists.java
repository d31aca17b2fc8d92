// Stand-in for a part of the Kotlin standard library (EmptyList), used only by library code in this tree.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    public static final List EMPTY = Collections.emptyList();
}
