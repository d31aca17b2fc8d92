package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends IndexCursor {
    public short[] buffer;
    public int length;

    @Override
    public final int getIndex() {
        return this.length;
    }

    @Override
    public final void setIndex(int index) {
        short[] current = this.buffer;
        if (index > current.length) {
            int grown = current.length * 2;
            if (index < grown) {
                index = grown;
            }
            current = Arrays.copyOf(this.buffer, index);
        }
        this.buffer = current;
    }

    @Override
    public final Object getValue() {
        // Returns a copy trimmed to length.
        return Arrays.copyOf(this.buffer, this.length);
    }
}
