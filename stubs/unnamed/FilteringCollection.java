// Stand-in for a part of Guava (Collections2.FilteredCollection), used only by library code in this tree.
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class FilteringCollection extends AbstractCollection {
    public final Collection unfiltered;
    public final GuavaPredicate predicate;

    public FilteringCollection(Collection unfiltered, GuavaPredicate predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    /**
     * The view is empty here: iterator() gives null and size() gives 0. Guava instead shows the
     * elements of unfiltered that pass predicate.
     */
    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
