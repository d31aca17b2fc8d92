/*
 * Represents a byte string as several array slices instead of one array; the superclass only gets
 * an empty array, so every operation reads through segments and directory. Util.segmentIndex maps
 * a position to the segment holding it. utf8, toAsciiLowercase and toString first copy everything
 * into one array via materialize, while getByte, rangeEquals, startsWith, equals, hashCode and
 * write walk the slices in place. For n segments, directory has 2n entries.
 */
package unnamed;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // Cumulative segment end positions, followed by each segment's start offset in its array.
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        super(ByteString.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public final int size() {
        // The last cumulative end is the total length: slices of 3 and 5 bytes give directory {3,
        // 8, ...} and size 8.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public final String utf8() {
        return new ByteString(materialize()).utf8();
    }

    @Override
    public final byte[] toByteArray() {
        return materialize();
    }

    @Override
    public final byte getByte(int i) {
        int length = this.segments.length - 1;
        int[] directory = this.directory;
        Util.checkOffsetAndCount(directory[length], i, 1L);
        int index = Util.segmentIndex(this, i);
        // Position minus the segment's start, plus its array offset. With directory {3, 8, 0, 10}
        // and i=5, index is 1 and the byte is segments[1][5-3+10], that is [12].
        return this.segments[index][(i - (index == 0 ? 0 : directory[index - 1])) + directory[this.segments.length + index]];
    }

    @Override
    public final boolean rangeEquals(int i, int i2, int i3, byte[] other) {
        other.getClass();
        // Here i is the offset in this string, i2 the offset in other and i3 the count; an
        // out-of-range request returns false instead of throwing.
        if (i < 0 || i > size() - i3 || i2 < 0 || i2 > other.length - i3) {
            return false;
        }
        int i4 = i3 + i;
        int index = Util.segmentIndex(this, i);
        while (i < i4) {
            int i5 = index == 0 ? 0 : this.directory[index - 1];
            int i6 = this.directory[index] - i5;
            byte[][] segments = this.segments;
            int i7 = this.directory[segments.length + index];
            // Bytes to compare in this segment: the rest of the segment, cut at the end of the
            // range.
            int min = Math.min(i4, i6 + i5) - i;
            int i8 = (i7 + i) - i5;
            byte[] segment = segments[index];
            segment.getClass();
            for (int i9 = 0; i9 < min; i9++) {
                if (segment[i9 + i8] != other[i9 + i2]) {
                    return false;
                }
            }
            i2 += min;
            i += min;
            index++;
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal only to a ByteString of the same size and bytes, whatever its layout.
        return (obj instanceof ByteString) && ((ByteString) obj).size() == size() && startsWith((ByteString) obj, size());
    }

    @Override
    public final boolean startsWith(ByteString byteString, int i) {
        byteString.getClass();
        if (size() - i < 0) {
            return false;
        }
        int index = Util.segmentIndex(this, 0);
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            int i4 = index == 0 ? 0 : this.directory[index - 1];
            int i5 = this.directory[index] - i4;
            byte[][] segments = this.segments;
            int i6 = this.directory[segments.length + index];
            int min = Math.min(i, i5 + i4) - i2;
            // The other string compares its own range against this segment's slice, so its layout
            // is handled on its side. Here i is a length, and the first i bytes of both must
            // match.
            if (!byteString.rangeEquals(i3, (i6 + i2) - i4, min, segments[index])) {
                return false;
            }
            i3 += min;
            i2 += min;
            index++;
        }
        return true;
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return new ByteString(materialize()).toAsciiLowercase();
    }

    @Override
    public final int hashCode() {
        // 0 doubles as "not yet computed", so a string whose hash really is 0 recomputes it on
        // each call.
        int i = this.cachedHashCode;
        if (i != 0) {
            return i;
        }
        int length = this.segments.length;
        int i2 = 0;
        int i3 = 1;
        int i4 = 0;
        while (i2 < length) {
            int[] directory = this.directory;
            int i5 = directory[length + i2];
            int i6 = directory[i2];
            byte[] segment = this.segments[i2];
            // Iterates over the segment's length (its cumulative end minus the previous one) from
            // its array offset. Starting at 1 and folding with 31 gives the same value as
            // Arrays.hashCode on the materialized bytes.
            for (int i7 = i5; i7 < (i6 - i4) + i5; i7++) {
                i3 = (i3 * 31) + segment[i7];
            }
            i2++;
            i4 = i6;
        }
        this.cachedHashCode = i3;
        return i3;
    }

    @Override
    public final void write(OkioBuffer buffer, int i) {
        int index = Util.segmentIndex(this, 0);
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            int i4 = index == 0 ? 0 : this.directory[index - 1];
            int i5 = this.directory[index] - i4;
            byte[][] segments = this.segments;
            int i6 = this.directory[segments.length + index];
            int min = Math.min(i, i5 + i4) - i2;
            int i7 = (i3 - i4) + i6;
            BufferSegment newSegment = new BufferSegment(segments[index], i7, min + i7, true);
            BufferSegment bufferSegment = buffer.head;
            // An empty buffer gets the piece as a one-element circular list; otherwise it is
            // pushed after the tail, head.prev.
            if (bufferSegment == null) {
                newSegment.prev = newSegment;
                newSegment.next = newSegment;
                buffer.head = newSegment;
            } else {
                BufferSegment bufferSegment2 = bufferSegment.prev;
                bufferSegment2.getClass();
                bufferSegment2.push(newSegment);
            }
            i3 += min;
            i2 += min;
            index++;
        }
        // The buffer size grows by i once, after all pieces are linked.
        buffer.size += i;
    }

    public final byte[] materialize() {
        byte[] result = new byte[size()];
        int length = this.segments.length;
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            int[] directory = this.directory;
            int i4 = directory[length + i3];
            int i5 = directory[i3];
            byte[] segment = this.segments[i3];
            // Slice length from consecutive cumulative ends; the slice is copied into result at
            // position i.
            int i6 = i5 - i2;
            ArrayUtil.copyInto(segment, result, i, i4, i4 + i6);
            i += i6;
            i2 = i5;
        }
        return result;
    }

    @Override
    public final String toString() {
        return new ByteString(materialize()).toString();
    }
}
