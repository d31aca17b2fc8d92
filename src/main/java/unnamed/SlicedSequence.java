/*
 * Presents the elements of a source sequence from startIndex up to but not including endIndex,
 * checking the bounds at construction. take and drop return narrower slices over the same source
 * instead of copying, and iteration is handed to SlicedIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SlicedSequence implements Sequence, Sliceable {
    public final Sequence source;
    public final int startIndex;
    public final int endIndex;

    public SlicedSequence(Sequence source, int startIndex, int endIndex) {
        super();
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Negative bounds and an end below the start are rejected. Each branch calls a helper with
        // the message and then throws null, which raises NullPointerException if the helper
        // returns.
        if (startIndex < 0) {
            Checks.throwInvalid(HashUtils.c(this.startIndex, "startIndex should be non-negative, but is "));
            throw null;
        } else if (endIndex < 0) {
            Checks.throwInvalid(HashUtils.c(this.endIndex, "endIndex should be non-negative, but is "));
            throw null;
        } else if (endIndex < startIndex) {
            Preconditions.fail("endIndex should be not less than startIndex, but was ", this.endIndex, " < ", this.startIndex);
            throw null;
        }
    }

    @Override
    public final Sequence take(int count) {
        Sequence result;
        int n = this.endIndex;
        int start = this.startIndex;
        // When count covers the whole slice, the slice itself is returned. For example, start 2,
        // end 7 and count 3 give a new slice from 2 to 5.
        if (count >= n - start) {
            result = this;
        } else {
            result = new SlicedSequence(this.source, start, count + start);
        }

        return result;
    }

    @Override
    public final Sequence drop(int count) {
        Sequence result;
        int n = this.endIndex;
        int start = this.startIndex;
        // Dropping as many elements as the slice holds, or more, yields the shared empty sequence.
        // Start 2, end 7 with a drop of 3 gives a slice from 5 to 7.
        if (count >= n - start) {
            result = EmptySequence.INSTANCE;
        } else {
            result = new SlicedSequence(this.source, start + count, n);
        }

        return result;
    }

    @Override
    public final Iterator iterator() {
        return new SlicedIterator(this);
    }

}
