/*
 * Orders SavedDevice entries by lastUsed, newest first. Only kind 10 first separates favourites
 * from the rest.
 */
package unnamed;

import java.util.Comparator;

/** Saved computers, most recently used first; kind 10 (the stored list, trimmed from its end) keeps favourites ahead. */
public final class DeviceComparator implements Comparator<SavedDevice> {
    public final byte kind;

    public DeviceComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SavedDevice a, SavedDevice b) {
        // Example: a favourite with lastUsed 100 against a non-favourite with 500. Kind 10 puts
        // the favourite first; any other kind puts the 500 entry first.
        if (kind == 10 && a.favorite != b.favorite) {
            return a.favorite ? -1 : 1;
        }
        return Long.compare(b.lastUsed, a.lastUsed);
    }
}
