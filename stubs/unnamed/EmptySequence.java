// Stand-in for a part of the Kotlin standard library (EmptySequence), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class EmptySequence implements Sequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    public Iterator iterator() {
        // Null here; Kotlin gives an empty iterator.
        return null;
    }
}
