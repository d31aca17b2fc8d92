/*
 * A Sequence that stores a source sequence, a predicate and a flag for which predicate result
 * counts as a match. Each iterator() call builds a new FilteringIterator over this object, and
 * that iterator does the filtering.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringSequence implements Sequence {

    public final Sequence source;
    public final boolean matchesWhenTrue;
    public final SingleArgFunction predicate;

    public FilteringSequence(Sequence sequence, boolean matchesWhenTrue, SingleArgFunction predicate) {

        this.source = sequence;
        this.matchesWhenTrue = matchesWhenTrue;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilteringIterator(this);
    }
}
