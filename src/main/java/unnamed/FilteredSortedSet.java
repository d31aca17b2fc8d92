/*
 * Presents a live sorted-set view of a backing collection that shows only elements passing the
 * predicate; the backing collection must be a SortedSet, since every ordering method casts it.
 * Range views wrap the backing set's own range with the same predicate, first scans forward with
 * an iterator, and last steps backwards through shrinking head sets.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteringCollection implements SortedSet
{
    public FilteredSortedSet(Collection unfiltered, GuavaPredicate predicate)
    {
        super(unfiltered, predicate);
    }

    @Override
    public Comparator comparator()
    {
        return ((SortedSet) unfiltered).comparator();
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement)
    {
        return new FilteredSortedSet(((SortedSet) unfiltered).subSet(fromElement, toElement), predicate);
    }

    @Override
    public SortedSet headSet(Object toElement)
    {
        return new FilteredSortedSet(((SortedSet) unfiltered).headSet(toElement), predicate);
    }

    @Override
    public SortedSet tailSet(Object fromElement)
    {
        return new FilteredSortedSet(((SortedSet) unfiltered).tailSet(fromElement), predicate);
    }

    @Override
    public Object first()
    {
        Iterator iterator = unfiltered.iterator();
        iterator.getClass();
        while (iterator.hasNext())
        {
            Object element = iterator.next();
            if (predicate.apply(element))
            {
                return element;
            }
        }
        Diagnostics.noSuchElement();
        return null;
    }

    @Override
    public Object last()
    {
        // walk backwards from the end until an element passes the predicate
        SortedSet sortedUnfiltered = (SortedSet) unfiltered;
        while (true)
        {
            // On an empty set, last() throws NoSuchElementException, which is how this loop ends
            // when no element passes.
            Object element = sortedUnfiltered.last();
            if (predicate.apply(element))
            {
                return element;
            }
            // headSet excludes element, so each pass drops at least one: with {1,2,3} and an
            // even-only predicate, 3 fails and the next pass returns 2.
            sortedUnfiltered = sortedUnfiltered.headSet(element);
        }
    }
}
