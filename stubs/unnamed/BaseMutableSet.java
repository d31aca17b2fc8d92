// Stand-in for a part of the Kotlin standard library (AbstractMutableSet), used only by library code in this tree.
package unnamed;

import java.util.AbstractSet;

public abstract class BaseMutableSet extends AbstractSet {
    public BaseMutableSet(int unused) {
    }

    public abstract int getSize();

    public int size() {
        return getSize();
    }
}
