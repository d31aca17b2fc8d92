/*
 * Holder of a byte array, an index and a flag in final fields; the array reference is stored
 * without copying.
 */
package unnamed;

public final class ByteChunk {

    public final byte[] data;
    public final int index;
    public final boolean flag;

    public ByteChunk(boolean flag, int index, byte[] data) {
        this.flag = flag;
        this.index = index;
        this.data = data;
    }
}
