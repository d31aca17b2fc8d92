/*
 * Growable short array. length counts the values written, ensureCapacity grows the buffer, and
 * build returns a copy trimmed to length.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends PrimitiveArrayBuilder {
    public short[] buffer;
    public int length;

    @Override
    public final int getPosition() {
        return this.length;
    }

    @Override
    public final void ensureCapacity(int index) {
        short[] current = this.buffer;
        if (index > current.length) {
            // Growth is to the larger of double size and the requested index. For example, with 8
            // slots, index 10 becomes 16, while index 20 stays 20.
            int grown = current.length * 2;
            if (index < grown) {
                index = grown;
            }
            current = Arrays.copyOf(this.buffer, index);
        }
        this.buffer = current;
    }

    @Override
    public final Object build() {
        return Arrays.copyOf(this.buffer, this.length);
    }
}
