/*
 * Byte accumulator that appends ranges of input to a growable buffer, but only while collecting is
 * set.
 */
package unnamed;

import java.util.Arrays;

public final class StreamBuffer {
    public static final byte[] START_CODE = new byte[]{0, 0, 1};
    public byte[] buffer;
    public int length;
    public boolean collecting;
    public int offset;

    public final void append(byte[] data, int start, int end) {
        if (!this.collecting) {
            return;
        }
        // end is exclusive, so the range has end − start bytes.
        int len = end - start;
        int needed = this.length + len;
        byte[] dst = this.buffer;
        if (dst.length < needed) {
            // The buffer grows to twice the needed size. For example, with 10 bytes held and 6
            // more arriving into 12 slots, the new buffer has 32 slots.
            dst = Arrays.copyOf(this.buffer, needed * 2);
            this.buffer = dst;
        }
        System.arraycopy(data, start, dst, this.length, len);
        this.length += len;
    }
}
